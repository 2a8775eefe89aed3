// Stand-in for Guava's com.google.common.base.Supplier, under the name the app's supplier copies use.
package app.functional;

public interface Supplier<T> {
    T get();
}
