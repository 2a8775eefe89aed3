/*
 * Equality and hash are by the wrapped listener's identity. An observer equals the raw listener,
 * but the reverse is decided by the listener's own equals.
 */
package settings;

/**
 * Stands for a registered settings listener when it is looked up or removed: it equals the
 * listener it wraps.
 */
public final class SettingsObserver {
    public final Object listener;

    public SettingsObserver(Object listener) {
        this.listener = listener;
    }

    @Override
    public final boolean equals(Object other) {
        // Identity, not the listener's equals: two observers of the same object are equal, and
        // observers of equal but distinct objects are not.
        return other == this.listener
                || (other instanceof SettingsObserver && ((SettingsObserver) other).listener == this.listener);
    }

    @Override
    public final int hashCode() {
        // Consistent with equals, since equal observers wrap the same object and so get the same
        // identity hash.
        return System.identityHashCode(this.listener);
    }
}
