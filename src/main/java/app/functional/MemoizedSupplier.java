/*
 * Caches the first successful result of a wrapped supplier and returns it on every later call,
 * keeping the delegate for its whole life. A double-checked lock on the instance with a volatile
 * flag keeps concurrent callers from running the delegate twice. Value and flag are transient, so
 * a deserialized copy starts uninitialized and recomputes from the serialized delegate.
 */
package app.functional;

import java.io.Serializable;

public final class MemoizedSupplier<T> implements Supplier<T>, Serializable {

    public final Supplier<T> delegate;
    public transient volatile boolean initialized;
    public transient T value;

    public MemoizedSupplier(Supplier<T> delegate2) {
        this.delegate = delegate2;
    }

    @Override
    public T get() {
        if (!this.initialized) {
            synchronized (this) {
                if (!this.initialized) {
                    T t = this.delegate.get();
                    this.value = t;
                    // The flag is set after value so the volatile write publishes value to
                    // unlocked readers. If delegate.get throws, the flag stays false and the next
                    // call tries again.
                    this.initialized = true;
                    return t;
                }
            }
        }
        return this.value;
    }

    @Override
    public String toString() {
        Object obj;
        // Tests the flag rather than the delegate, because this delegate is never cleared.
        if (this.initialized) {
            String valueOf = String.valueOf(this.value);
            StringBuilder sb = new StringBuilder(valueOf.length() + 25);
            sb.append("<supplier that returned ");
            sb.append(valueOf);
            sb.append(">");
            obj = sb.toString();
        } else {
            obj = this.delegate;
        }
        String valueOf2 = String.valueOf(obj);
        StringBuilder sb2 = new StringBuilder(valueOf2.length() + 19);
        sb2.append("Suppliers.memoize(");
        sb2.append(valueOf2);
        sb2.append(")");
        return sb2.toString();
    }
}
