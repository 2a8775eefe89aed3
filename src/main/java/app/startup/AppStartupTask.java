/*
 * Runs one startup step chosen by mode. Mode 0 initializes the mobile ads SDK, and any other mode
 * runs the app initializer and then sets up Firebase Analytics with a user property.
 */
package app.startup;

import android.util.Log;

import appinit.AppInitializer;
import com.example.mirroring2024.App;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;

public final class AppStartupTask implements Runnable {

    @Override
    public final void run() {

        int mode = this.mode;
        App app = this.app;
        switch (mode) {
            case 0: {
                MobileAds.initialize(app, new AdsInitListener());
                break;
            }

            // Any mode other than 0 takes this branch.
            default: {
                try {
                    AppInitializer.initialize(app);
                    App.firebaseAnalytics = FirebaseAnalytics.getInstance(app);
                    App.firebaseAnalytics.setUserProperty("user_type", "session_started_nv");
                } catch (Exception e) {
                    Log.e("AppClass", "Firebase initialization error: " + e.getMessage());
                }
                break;
            }
        }


    }
    public final App app;

    public final int mode;
    public AppStartupTask(App app, int mode) {
        this.mode = mode;
        this.app = app;
    }
}
