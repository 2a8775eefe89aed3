/*
 * Supplier that always returns the one value passed at construction. Equality and hashing depend
 * only on that value, so two instances holding equal values compare equal and hash alike.
 */
package app.functional;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Objects;

public final class ConstantSupplier<T> implements Supplier<T>, Serializable {
    public final T instance;

    public ConstantSupplier(T t) {
        this.instance = t;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ConstantSupplier) {
            // Objects.equals makes two suppliers that both hold null compare equal.
            return Objects.equals(this.instance, ((ConstantSupplier) obj).instance);
        }
        return false;
    }

    @Override
    public T get() {
        return this.instance;
    }

    @Override
    public int hashCode() {
        // Hashing a one-element array gives 31 plus the value's hash, or 31 when the value is
        // null.
        return Arrays.hashCode(new Object[]{this.instance});
    }

    @Override
    public String toString() {
        String valueOf = String.valueOf(this.instance);
        StringBuilder sb = new StringBuilder(valueOf.length() + 22);
        sb.append("Suppliers.ofInstance(");
        sb.append(valueOf);
        sb.append(")");
        return sb.toString();
    }
}
