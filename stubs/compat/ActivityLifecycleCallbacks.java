// Stand-in for core's ActivityRecreator.LifecycleCheckCallbacks: registered around the recreate of
// the activity, it keeps the token of the recreate in progress (the pre-API-28 stop it would queue
// is not done here).
package compat;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class ActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    public Object currentlyRecreatingToken;
    public Activity activity;

    public ActivityLifecycleCallbacks(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityCreated(Activity a, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity a) {
    }

    @Override
    public void onActivityResumed(Activity a) {
    }

    @Override
    public void onActivityPaused(Activity a) {
    }

    @Override
    public void onActivityStopped(Activity a) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity a, Bundle outState) {
    }

    /**
     * Core clears its activity reference here once the tracked activity is destroyed; this stub
     * keeps it.
     */
    @Override
    public void onActivityDestroyed(Activity a) {
    }
}
