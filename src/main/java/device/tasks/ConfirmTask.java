/*
 * Represents one delayed confirmation for a device route, built to sit in a DelayQueue. The
 * deadline is fixed at construction as now plus multiplier times interval, getDelay measures the
 * time left against the wall clock, and compareTo orders tasks by deadline so the earliest comes
 * out first.
 */
package device.tasks;

import java.util.concurrent.Delayed;
import java.util.concurrent.TimeUnit;
import android.text.TextUtils;

public final class ConfirmTask implements Delayed {

    public final long expiryMillis;
    public final int multiplier;
    public final long intervalMillis;

    public final String uuid;
    public final String channel;

    public ConfirmTask(long interval, String uuid, String channel, int multiplier) {
        if (interval < 0) {
            throw new IllegalArgumentException("Invalid confirm interval, interval=" + interval);
        }

        // Multipliers above 4 are rejected; callers that double a multiplier check this bound
        // first to avoid the exception.
        boolean allowable = (multiplier <= 4) ? true : false;
        if (allowable == false) {
            throw new IllegalArgumentException("Input multiply factor exceeds maximum allowed multiple factor, factor=" + multiplier);
        }

        allowable = TextUtils.isEmpty(uuid);
        if (allowable == true) {
            throw new IllegalArgumentException("Invalid input uuid, uuid=" + uuid);
        }

        allowable = TextUtils.isEmpty(channel);
        if (allowable == true) {
            throw new IllegalArgumentException("Invalid input channel, channel=" + channel);
        }

        // For example interval 60000 and multiplier 2 give a deadline 120000 ms after creation;
        // the product is computed as a long because interval is long.
        this.expiryMillis   = System.currentTimeMillis() + (multiplier * interval);
        this.multiplier     = multiplier;
        this.intervalMillis = interval;

        this.uuid = uuid;
        this.channel = channel;
    }

    @Override
    public final int compareTo(Delayed another) {
        Delayed task = (Delayed) another;
        if (task instanceof ConfirmTask == false) {
            throw new UnsupportedOperationException();
        }

        ConfirmTask that = (ConfirmTask) task;
        return Long.valueOf(this.expiryMillis).compareTo(that.expiryMillis);
    }

    @Override
    public final long getDelay(TimeUnit unit) {
        // Goes negative once the deadline passes, which is what lets DelayQueue release the task.
        long delta = this.expiryMillis - System.currentTimeMillis();
        return unit.convert(delta, TimeUnit.MILLISECONDS);
    }
}
