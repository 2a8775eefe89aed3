/*
 * Both methods are empty, so a call does nothing, and any activity, null included, is accepted.
 */
package files;

import android.app.Activity;

/**
 * Where a media screen attaches itself when it is created and detaches when it is destroyed.
 * Nothing in the app asks for the open screen, so nothing is kept.
 */
public final class SiteFiles {
    private SiteFiles() {
    }

    public static void attach(Activity activity) {
    }

    public static void detach() {
    }
}
