/*
 * Bundles the given Scheduler and ServiceCallbackAdapter with an empty pendingWork map. It only
 * constructs them and defines no methods.
 */
package app.scheduling;

import androidx.work.Logger;

import java.util.HashMap;

import callbacks.ServiceCallbackAdapter;

public final class DelayedWorkTracker {
    public static final String TAG = Logger.tagWithPrefix("DelayedWorkTracker");

    public final Scheduler scheduler;

    public final ServiceCallbackAdapter clock;
    public final HashMap pendingWork;

    public DelayedWorkTracker(Scheduler scheduler, ServiceCallbackAdapter clock) {
        this.scheduler = scheduler;
        this.clock = clock;
        pendingWork = new HashMap();
    }
}
