package files;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Holds the media screen that is open now: a screen attaches itself when it is created and
 * detaches when it is destroyed. The screen is held weakly, so it is never kept alive from here.
 */
public final class SiteFiles {
    public static WeakReference<Activity> current;

    private SiteFiles() {
    }

    public static void attach(Activity activity) {
        current = new WeakReference<>(activity);
    }

    public static void detach() {
        current = null;
    }
}
