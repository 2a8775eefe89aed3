/*
 * Named int bits. SECURE 1, AUTHENTICATED 2 and BRIDGE 4 are distinct powers of two, so OR-ing
 * them loses nothing: SECURE with BRIDGE gives 5. The public constructor still allows any other
 * value.
 */
package app.devicedb;

import java.io.Serializable;

import core.HasValue;

/**
 * Security bits of a service description, OR-ed into ServiceDescription.securityLevel.
 */
public final class SecurityMode implements HasValue, Serializable {
    public static final SecurityMode SECURE = new SecurityMode(1);
    public static final SecurityMode AUTHENTICATED = new SecurityMode(2);
    public static final SecurityMode BRIDGE = new SecurityMode(4);

    public final int value;

    public SecurityMode(int value) {
        this.value = value;
    }

    @Override
    public final int getValue() {
        return this.value;
    }
}
