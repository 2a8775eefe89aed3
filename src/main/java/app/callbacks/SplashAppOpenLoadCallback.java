/*
 * Load callback for the splash screen's app-open ad, and both outcomes start by dismissing the
 * loading dialog. A failed load calls openNextScreen at once and then logs the error message. A
 * loaded ad is shown on the splash activity and then given a SplashAdCallback with variant 1,
 * which receives the ad's full-screen events.
 */
package app.callbacks;

import android.util.Log;

import com.example.mirroring2024.activities.SplashScreenActivity;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import app.utils.LoadingDialog;
import kotlin.jvm.internal.Intrinsics;

/**
 * Ends the splash wait either way: a failure moves straight to the next screen, and a success
 * shows the app-open ad.
 */
public final class SplashAppOpenLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {

    public final LoadingDialog loadingDialog;
    public final SplashScreenActivity splashActivity;
    public SplashAppOpenLoadCallback(LoadingDialog loadingDialog, SplashScreenActivity splashActivity) {

        this.loadingDialog = loadingDialog;
        this.splashActivity = splashActivity;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        // The dialog is dismissed before navigating so it is not left over the next screen.
        Intrinsics.checkNotNullParameter(loadAdError, "loadAdError");
        this.loadingDialog.dismiss();
        this.splashActivity.openNextScreen();
        Log.d("LOG_TAG", "onAdFailedToLoad: " + loadAdError.getMessage());
    }

    @Override
    public final void onAdLoaded(AppOpenAd ad) {
        Intrinsics.checkNotNullParameter(ad, "ad");
        this.loadingDialog.dismiss();
        SplashScreenActivity activity = this.splashActivity;
        // The ad is shown over the splash activity itself. Nothing on this path calls
        // openNextScreen, so moving on from here is left to SplashAdCallback.
        ad.show(activity);
        Log.d("LOG_TAG", "onAdLoaded.");
        // The full-screen content callback (variant 1) is attached only after show() has been
        // called.
        ad.setFullScreenContentCallback(new SplashAdCallback(activity, 1));
    }
}
