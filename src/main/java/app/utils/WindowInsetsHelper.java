/*
 * Pads an activity's content view by the system-bar insets every time the window dispatches them,
 * e.g. after a rotation, instead of measuring them once.
 */
package app.utils;

import android.app.Activity;
import android.view.View;

/**
 * Keeps a screen's content clear of the system bars: whenever the window hands insets to the
 * content view, the view is padded by the system bars' share of them.
 */
public final class WindowInsetsHelper {
    private WindowInsetsHelper() {
    }

    public static void apply(Activity activity) {
        View content = activity.findViewById(android.R.id.content);
        // This replaces any listener already on the content view. The insets are returned
        // unconsumed, so they are handed on rather than stopped here.
        content.setOnApplyWindowInsetsListener((view, insets) -> {
            view.setPadding(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(),
                    insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
            return insets;
        });
    }
}
