/*
 * Connects an interstitial load to a continuation. A loaded ad gets a FullScreenAdCallback holding
 * the continuation and is then handed to AdShowGuard as an InterstitialShowTask. A failed load
 * runs the continuation directly. The kind field decides which activity type is cast to, and the
 * matching number goes to both FullScreenAdCallback and InterstitialShowTask, so all three must
 * agree on what 0 and 1 mean. Both paths dismiss the dialog first.
 */
package app.callbacks;

import com.example.mirroring2024.activities.BaseActivity;
import com.example.mirroring2024.activities.InAppActivity;
import com.example.mirroring2024.activities.MainActivity;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import app.utils.LoadingDialog;
import app.ads.AdShowGuard;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * Interstitial load callback. Kind 0 expects an InAppActivity and any other kind a MainActivity.
 * Either way the loading dialog is dismissed. The callback runs at once if the load fails, or
 * after the ad is closed if it loads.
 */
public final class InterstitialContinuationCallback extends InterstitialAdLoadCallback {
    public final int kind;
    public final LoadingDialog dialog;
    public final BaseActivity activity;
    public final Function0 callback;

    public InterstitialContinuationCallback(LoadingDialog loadingDialog, BaseActivity activity, Function0 function0, int kind) {
        this.kind = kind;
        this.dialog = loadingDialog;
        this.activity = activity;
        this.callback = function0;
    }

    @Override
    public final void onAdLoaded(InterstitialAd interstitialAd) {
        // Both branches do the same thing, because showInterstitial checks kind again itself.
        switch (kind) {
            case 0: {
                showInterstitial(interstitialAd);
                return;
            }
            default: {
                showInterstitial(interstitialAd);
                return;
            }
        }
    }

    /**
     * Each branch dismisses the dialog, attaches the close callback and then passes the show to
     * the guard. If the activity is finishing, the task is skipped, the ad never appears, and no
     * close event comes to run the continuation.
     */
    public final void showInterstitial(InterstitialAd ad) {
        switch (kind) {
            case 0: {
                Intrinsics.checkNotNullParameter(ad, "interstitialAd");
                dialog.dismiss();

                final Function0 function0 = callback;
                // The full-screen callback is attached before showing, so closing the ad reliably
                // runs the caller's continuation.
                ad.setFullScreenContentCallback(new FullScreenAdCallback(function0, 0));

                BaseActivity baseActivity = activity;
                // This cast throws ClassCastException when kind 0 was paired with an activity that
                // is not an InAppActivity.
                InAppActivity inAppActivity = (InAppActivity) baseActivity;
                // Kind 0 is forwarded so InterstitialShowTask casts to the same activity type as
                // here.
                AdShowGuard.showUnlessFinishing(inAppActivity, new InterstitialShowTask(ad, inAppActivity, 0));
                return;
            }
            default: {
                Intrinsics.checkNotNullParameter(ad, "interstitialAd");
                dialog.dismiss();

                final Function0 function02 = callback;
                // Every kind other than 0 lands in this branch and passes 1 on to both the
                // callback and the show task.
                ad.setFullScreenContentCallback(new FullScreenAdCallback(function02, 1));

                BaseActivity baseActivity2 = activity;
                MainActivity mainActivity = (MainActivity) baseActivity2;
                // Kind 1 here matches InterstitialShowTask's MainActivity case; other kinds there
                // would cast wrongly.
                AdShowGuard.showUnlessFinishing(mainActivity, new InterstitialShowTask(ad, mainActivity, 1));
                return;
            }
        }
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        switch (kind) {
            case 0: {
                // On failure the continuation runs at once, so the caller carries on without an
                // ad.
                Intrinsics.checkNotNullParameter(loadAdError, "loadAdError");
                dialog.dismiss();
                Function0 function0 = callback;
                function0.invoke();
                return;
            }
            default: {
                Intrinsics.checkNotNullParameter(loadAdError, "loadAdError");
                dialog.dismiss();
                Function0 function02 = callback;
                function02.invoke();
                return;
            }
        }
    }
}
