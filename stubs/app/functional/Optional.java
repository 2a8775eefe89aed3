// Stand-in for Guava's com.google.common.base.Optional, under the name PresentOptional extends.
package app.functional;

public abstract class Optional<T> {
    public abstract T get();

    public abstract boolean isPresent();
}
