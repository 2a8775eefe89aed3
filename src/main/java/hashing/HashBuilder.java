/*
 * Mutable and order-sensitive: appending the same values in a different order gives a different
 * hash. Overflow wraps silently in int arithmetic.
 */
package hashing;

/**
 * Builds a hash code by folding values in one at a time: hash = hash * multiplier + value.
 */
public final class HashBuilder {
    public int hash = 17;
    public final int multiplier = 37;

    public final HashBuilder appendBoolean(boolean b) {
        // true adds 0 and false adds 1, so from the start appendBoolean(true) gives 17 * 37 = 629
        // and appendBoolean(false) gives 630.
        this.hash = this.hash * this.multiplier + (b ? 0 : 1);
        return this;
    }

    public final HashBuilder appendInt(int i) {
        this.hash = this.hash * this.multiplier + i;
        return this;
    }

    public final HashBuilder appendObject(Object o) {
        // A null value adds 0.
        this.hash = this.hash * this.multiplier + (o == null ? 0 : o.hashCode());
        return this;
    }

    /**
     * Same as appendObject, under the name ExtendedInfo and Dictionary call.
     */
    public final HashBuilder append(Object o) {
        return appendObject(o);
    }
}
