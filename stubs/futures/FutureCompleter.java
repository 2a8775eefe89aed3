// Stand-in for androidx.concurrent's CallbackToFutureAdapter.Completer, as TaskDispatcher hands it on.
package futures;

public class FutureCompleter {
}
