/*
 * A single static check: the block runs synchronously on the caller's thread, or is dropped with
 * no report when the activity is finishing, so the caller never learns that it was skipped.
 */
package app.ads;

import android.app.Activity;

import kotlin.jvm.functions.Function0;

/**
 * Shows a loaded full-screen ad for an activity only while the activity is not finishing.
 */
public final class AdShowGuard {
    private AdShowGuard() {
    }

    // Runs the block for the activity unless the activity is already finishing.
    public static void showUnlessFinishing(Activity activity, Function0 show) {
        if (!activity.isFinishing()) {
            show.invoke();
        }
    }
}
