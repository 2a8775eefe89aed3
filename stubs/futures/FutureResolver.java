// Stand-in for androidx.concurrent's CallbackToFutureAdapter.Resolver.
package futures;

public interface FutureResolver {
    Object attachCompleter(FutureCompleter completer);
}
