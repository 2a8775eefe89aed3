// Stand-in for Glide's Util.assertMainThread (the role in app.discovery.DiscoveryTask).
package app.support;

import android.os.Looper;

public final class ThreadChecks {
    private ThreadChecks() {
    }

    public static void check() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalArgumentException("You must call this method on the main thread");
        }
    }
}
