/*
 * Reports whether a fixed window has passed since a start time taken at construction.
 */
package device.tasks;

public final class ExpiryTimer {
    public final long windowMillis;

    public long lastMillis;

    public ExpiryTimer(final long windowMillis) {
        if (windowMillis < 0) {
            throw new IllegalArgumentException("Invalid timestamp=" + windowMillis);
        }

        this.windowMillis = windowMillis;
        this.lastMillis = System.currentTimeMillis();
    }

    public final synchronized boolean isExpired() {
        long now = System.currentTimeMillis();

        // A backwards clock resets the start and counts as expired; isExpired resets nothing
        // otherwise, so after the window passes it keeps returning true.
        boolean clockReversed = (now - lastMillis) < 0 ? true : false;
        if (clockReversed) {
            lastMillis = now;
        }

        return clockReversed || (now - lastMillis) > windowMillis;
    }
}
