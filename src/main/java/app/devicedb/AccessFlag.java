/*
 * Wraps an int flag value in an immutable, serializable object read through HasValue.getValue.
 * Named constants cover zero and the single bits 1, 2, 4, 8 and 16.
 */
package app.devicedb;

import java.io.Serializable;
import core.HasValue;

public final class AccessFlag implements HasValue, Serializable {
    public static final AccessFlag BIT_1 = new AccessFlag(1);
    public static final AccessFlag BIT_16 = new AccessFlag(16);
    public static final AccessFlag BIT_2 = new AccessFlag(2);
    public static final AccessFlag BIT_4 = new AccessFlag(4);
    public static final AccessFlag BIT_8 = new AccessFlag(8);
    public static final AccessFlag NONE = new AccessFlag(0);

    public final int value;

    /**
     * Any int is accepted, so values other than the named constants, including combined bits, can
     * be built.
     */
    public AccessFlag(int value) {
        this.value = value;
    }

    @Override // core.HasValue
    public final int getValue() {
        return this.value;
    }
}
