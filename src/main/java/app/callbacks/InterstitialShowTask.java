/*
 * Kotlin no-argument task that, when invoked, shows a stored interstitial ad over a given activity
 * and returns Unit. The kind number given at construction says which activity type the stored
 * BaseActivity is: 0 for InAppActivity, 1 for MainActivity, and anything else for
 * SplashScreenActivity. Wrapping the show call as a Function0 lets it be passed wherever a Kotlin
 * callback is expected and run later.
 */
package app.callbacks;

import com.example.mirroring2024.activities.BaseActivity;
import com.example.mirroring2024.activities.InAppActivity;
import com.example.mirroring2024.activities.MainActivity;
import com.example.mirroring2024.activities.SplashScreenActivity;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class InterstitialShowTask implements Function0 {
    /**
     * Must match the real class of the activity; a mismatch makes the cast in invoke throw
     * ClassCastException.
     */
    public final int kind;
    public final InterstitialAd interstitialAd;
    public final BaseActivity activity;

    public InterstitialShowTask(InterstitialAd interstitialAd, BaseActivity activity, int kind) {
        this.kind = kind;
        this.interstitialAd = interstitialAd;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        switch (kind) {
            case 0: {
                InterstitialAd interstitialAd = this.interstitialAd;
                // The cast comes before the null checks, so a null activity passes the cast and is
                // then rejected by the check two lines down.
                InAppActivity activity = (InAppActivity) this.activity;
                Intrinsics.checkNotNullParameter(interstitialAd, "$interstitialAd");
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Shows the ad with this activity as host; invoking the task again calls show
                // again on the same ad object.
                interstitialAd.show(activity);
                return unit;
            }
            case 1: {
                InterstitialAd interstitialAd = this.interstitialAd;
                MainActivity activity = (MainActivity) this.activity;
                Intrinsics.checkNotNullParameter(interstitialAd, "$interstitialAd");
                Intrinsics.checkNotNullParameter(activity, "this$0");
                interstitialAd.show(activity);
                return unit;
            }
            // Any kind other than 0 or 1, for example 2, treats the activity as the splash screen.
            default: {
                InterstitialAd interstitialAd = this.interstitialAd;
                SplashScreenActivity activity = (SplashScreenActivity) this.activity;
                Intrinsics.checkNotNullParameter(interstitialAd, "$interstitialAd");
                Intrinsics.checkNotNullParameter(activity, "this$0");
                interstitialAd.show(activity);
                return unit;
            }
        }
    }
}
