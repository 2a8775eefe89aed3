/*
 * Sends one analytics event per call, named by the screen and carrying the action as its only
 * parameter.
 */
package app.utils;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * The app's analytics events: each screen logs what the user did on it through Firebase Analytics.
 */
public final class Analytics {
    private Analytics() {
    }

    // Logs that the user did action on screen.
    public static void logEvent(Context context, String screen, String action) {
        Bundle params = new Bundle();
        // E.g. logEvent(context, "home", "share") logs an event "home" whose "action" parameter is
        // "share".
        params.putString("action", action);
        FirebaseAnalytics.getInstance(context).logEvent(screen, params);
    }
}
