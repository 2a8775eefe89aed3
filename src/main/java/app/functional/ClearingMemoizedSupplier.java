/*
 * Lazily computes a value once from a wrapped supplier, caches it, then drops the supplier
 * reference so it can be collected. get uses double-checked locking: the volatile initialized flag
 * is read without a lock on the fast path and checked again under the instance lock, so the
 * delegate runs only until one call succeeds. toString shows the delegate before the first
 * successful call and the cached value after it.
 */
package app.functional;

import java.util.Objects;

public final class ClearingMemoizedSupplier<T> implements Supplier<T> {

    public volatile Supplier<T> delegate;
    public volatile boolean initialized;
    public T value;

    public ClearingMemoizedSupplier(Supplier<T> delegate2) {
        this.delegate = delegate2;
    }

    @Override
    public T get() {
        if (!this.initialized) {
            synchronized (this) {
                if (!this.initialized) {
                    Supplier<T> supplier = this.delegate;
                    // The delegate is non-null here unless the constructor was given null, because
                    // it is cleared only after initialized becomes true.
                    Objects.requireNonNull(supplier);
                    T t = supplier.get();
                    this.value = t;
                    // The flag is written after value, so this volatile write publishes value to
                    // threads that later see the flag true and return on the unlocked path.
                    this.initialized = true;
                    this.delegate = null;
                    return t;
                }
            }
        }
        return this.value;
    }

    @Override
    public String toString() {
        // A null delegate means get has completed, so the cached value is shown instead.
        Object obj = this.delegate;
        if (obj == null) {
            String valueOf = String.valueOf(this.value);
            StringBuilder sb = new StringBuilder(valueOf.length() + 25);
            sb.append("<supplier that returned ");
            sb.append(valueOf);
            sb.append(">");
            obj = sb.toString();
        }
        String valueOf2 = String.valueOf(obj);
        StringBuilder sb2 = new StringBuilder(valueOf2.length() + 19);
        sb2.append("Suppliers.memoize(");
        sb2.append(valueOf2);
        sb2.append(")");
        return sb2.toString();
    }
}
