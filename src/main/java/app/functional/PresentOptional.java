/*
 * Optional that always holds a value: isPresent is fixed to true and get returns the stored
 * reference. Equality and hash depend only on that reference.
 */
package app.functional;

public final class PresentOptional<T> extends Optional<T> {

    public final T reference;

    public PresentOptional(T reference2) {
        this.reference = reference2;
    }

    @Override
    public T get() {
        return this.reference;
    }

    @Override
    public boolean isPresent() {
        return true;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof PresentOptional) {
            // reference.equals is called directly, so a null reference throws NullPointerException
            // here.
            return this.reference.equals(((PresentOptional) obj).reference);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A fixed offset is added so this hash differs from the bare reference's hash, and a null
        // reference throws here too.
        return this.reference.hashCode() + 1502476572;
    }

    @Override
    public String toString() {
        String valueOf = String.valueOf(this.reference);
        StringBuilder sb = new StringBuilder(valueOf.length() + 13);
        sb.append("Optional.of(");
        sb.append(valueOf);
        sb.append(")");
        return sb.toString();
    }
}
