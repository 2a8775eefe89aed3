/*
 * Sets up the app process: on creation it starts two background startup tasks, builds and connects
 * two billing connections, and registers for activity and process lifecycle events.
 * onActivityStarted keeps currentActivity up to date, and c reads it when the process returns to
 * the foreground. In that case, if the device is online, the app is not purchased and the current
 * screen allows it, c shows a full-screen welcome-back dialog and loads an app-open ad. The static
 * flag shouldShowAd and the field adLoading decide whether a given foreground return shows
 * anything.
 */
package com.example.mirroring2024;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.v_2;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import adapters.ServiceCallbackAdapter;

import app.billing.BillingConnection;
import b5.PurchaseListener2;

import app.bridge.MultiDelegate;

import com.example.mirroring2024.activities.MainActivity;
import com.example.mirroring2024.activities.SplashScreenActivity;
import com.example.mirroring2024.models.MediaItem;
import com.google.android.gms.ads.AdActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.screen.mirroring.app.cast.video.screenmirroring.smartcast.R;

import app.dispatch.MultiHandler;


import app.startup.AppOpenAdCallback;
import app.startup.AppStartupTask;

import java.util.List;
import java.util.concurrent.Executors;

public class App extends Application implements Application.ActivityLifecycleCallbacks, LifecycleEventObserver {
    /**
     * Set to this instance in onCreate; preference reads and the ad-unit string lookup go through
     * it.
     */
    public App app;
    public v_2 billingManager;
    public BillingConnection billingClient;
    public List<MediaItem> purchases;
    /**
     * Checked by c just before the dialog is built; being public and static, it can be switched
     * without an App reference.
     */
    public static boolean shouldShowAd = true;
    /**
     * Set to true just before an ad load starts, so a later foreground return while it is still
     * true skips both the dialog and a new load.
     */
    public boolean adLoading;
    /**
     * The last activity to reach onStart; null until the first activity starts, and c shows its
     * dialog on it.
     */
    public Activity currentActivity = null;
    public static FirebaseAnalytics firebaseAnalytics;

    public final MultiHandler startupTask = new MultiHandler(this, 25);
    public final MultiHandler settingsTask = new MultiHandler(this, 27);
    /**
     * Passed as the purchase listener to the second BillingConnection built at the end of
     * onCreate.
     */
    public final ServiceCallbackAdapter purchaseListener = new ServiceCallbackAdapter(this, 24);

    @Override
    public final void onCreate() {
        super.onCreate();
        // Assigned first, because the startup tasks and the v_2 constructor below are handed this
        // instance right after.
        app = this;
        // One task runs on a single-thread executor and the other on a plain thread, so both run
        // alongside the rest of onCreate with no ordering between them.
        Executors.newSingleThreadExecutor().execute(new AppStartupTask(this, 1));
        billingManager = new v_2(app);

        new Thread(new AppStartupTask(this, 0)).start();

        v_2 manager = this.billingManager;
        // The manager's fields b and g are read back as the Context and purchase listener for its
        // billing connection; either being null throws IllegalArgumentException and stops app
        // startup.
        Context context = (Context) manager.b;
        PurchaseListener2 clientListener = (PurchaseListener2) manager.g;
        BillingConnection client;
        if (context == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }

        PurchaseListener2 purchaseListener = clientListener;
        if (clientListener == null) {
            throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
        }

        if (purchaseListener != null) {
            client = new BillingConnection(context, purchaseListener);
        } else {
            client = new BillingConnection(context);
        }

        // The connection is stored on the manager before connect is called, so it is in place when
        // connection callbacks arrive.
        manager.f = client;
        client.connect(new MultiDelegate(manager, 23));
        registerActivityLifecycleCallbacks(this);

        // Both flags are read once here: the process observer is added only for unpurchased
        // installs with IS_APP_OPEN set, and without it onStateChanged never runs and no
        // welcome-back ad is shown this session.
        if (!app.getSharedPreferences("MIRRORING2023", MODE_PRIVATE).getBoolean("IS_APP_PURCHASE", false)) {
            if (app.getSharedPreferences("MIRRORING2023", MODE_PRIVATE).getBoolean("IS_APP_OPEN", false)) {
                ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
            }
        }

        ServiceCallbackAdapter listener = this.purchaseListener;
        if (listener == null) {
            throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
        }

        BillingConnection connection;
        if (listener != null) {
            connection = new BillingConnection((Context) this, listener);
        } else {
            connection = new BillingConnection((Context) this);
        }

        // The second connection, with purchaseListener attached, is kept as billingClient and
        // connected with a delegate that wraps this App.
        this.billingClient = connection;
        this.billingClient.connect(new MultiDelegate(this, 22));
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

    @Override
    public final void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public final void onActivityResumed(Activity activity) {}

    @Override
    public final void onActivityPaused(Activity activity) {}

    @Override
    public final void onActivityStopped(Activity activity) {}

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

    @Override
    public final void onActivityDestroyed(Activity activity) {}

    /** The app came back to the foreground. */
    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        // ProcessLifecycleOwner sends ON_START when the first activity starts after the whole app
        // was in the background, and once at launch, so other events are ignored.
        if (event == Lifecycle.Event.ON_START) {
            c(source);
        }
    }

    public final void c(LifecycleOwner owner) {
        Log.d("LOG_TAG", "isAppOpenToShow: OnStart");

        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

        boolean isConnected = false;
        Network network;
        NetworkCapabilities networkCapabilities;
        NetworkInfo networkInfo;

        // On Q and later, a network counts as online only if it reports a cellular, ethernet or
        // Wi-Fi transport; a network whose capabilities list none of these counts as offline.
        // Earlier versions rely on NetworkInfo.isConnected.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            network = cm.getActiveNetwork();
            networkCapabilities = cm.getNetworkCapabilities(network);
            if (networkCapabilities != null) {
                isConnected = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
                        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
            }
        } else {
            networkInfo = cm.getActiveNetworkInfo();
            isConnected = networkInfo != null && networkInfo.isConnected();
        }

        if (isConnected) {
            if (!app.getSharedPreferences("MIRRORING2023", MODE_PRIVATE).getBoolean("IS_APP_PURCHASE", false)) {
                // No dialog is shown while the current screen is the splash screen, an AdActivity
                // or MainActivity.
                if (!(currentActivity instanceof SplashScreenActivity) && !(currentActivity instanceof AdActivity) && !(currentActivity instanceof MainActivity)) {

                    Log.d("LOG_TAG", "isAppOpenToShow: " + shouldShowAd);

                    if (shouldShowAd) {
                        Log.d("LOG_TAG", "Ad dialog show");
                        View view = LayoutInflater.from(currentActivity).inflate(R.layout.welcome_back_layout, null);

                        Dialog dialog = new Dialog(currentActivity, R.style.TransparentDialogTheme);
                        dialog.setContentView(view);
                        // Not cancelable, so back does not close it; the only reference to it
                        // passed on is the one given to AppOpenAdCallback.
                        dialog.setCancelable(false);
                        if (dialog.getWindow() != null) {
                            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        }

                        // The dialog is shown only while the host activity is not finishing, since
                        // a dialog cannot attach to a window that is being torn down.
                        if (!currentActivity.isFinishing()) {
                            Log.d("LOG_TAG", "if is not current activity finishing");
                            if (adLoading) {
                                Log.d("LOG_TAG", "Ad is already loading, skipping new load.");
                            } else {
                                adLoading = true;
                                dialog.show();

                                AdRequest adRequest = new AdRequest.Builder().build();
                                // The load uses the application context and the ad unit from
                                // resources; the result arrives later through AppOpenAdCallback,
                                // which also receives the dialog that is already showing.
                                AppOpenAd.load(this, app.getString(R.string.nsm_open_Ad_id), adRequest,
                                        new AppOpenAdCallback(this, dialog));
                            }
                        }
                    }
                }
            }
        } else {
            Log.d("LOG_TAG", "isAppOpenToShow: internet failed");
        }
    }
}
