/*
 * Bit values a service description combines in its flags; each constant holds one distinct bit, so
 * ORDERED with SECURE gives 1 | 4 = 5, and getValue hands that int to callers.
 */
package app.devicedb;

import java.io.Serializable;

import core.HasValue;

/**
 * Connection bits of a service description, OR-ed into ServiceDescription.flags.
 */
public final class ServiceFlags implements HasValue, Serializable {
    public static final ServiceFlags ORDERED = new ServiceFlags(1);
    public static final ServiceFlags LOCAL_ONLY = new ServiceFlags(2);
    public static final ServiceFlags SECURE = new ServiceFlags(4);
    public static final ServiceFlags LOCAL_REGARD = new ServiceFlags(8);

    public final int value;

    public ServiceFlags(int value) {
        this.value = value;
    }

    @Override
    public final int getValue() {
        return this.value;
    }
}
