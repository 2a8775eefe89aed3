/*
 * Runs one splash-screen step on the UI thread, chosen by kind. Kind 1 reports a failed country
 * check with a toast and calls proceedAfterCountryCheck. Kind 0 copies the fetched remote config
 * flags into the "MIRRORING2023" preferences and then decides which splash ad to load. Any other
 * kind, including the 2 posted after a country match, calls onCountryMatched. The kind 0 step
 * reads back the flags it has just written, so it acts on the fetched values.
 */
package app.callbacks;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.example.mirroring2024.activities.SplashScreenActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.screen.mirroring.app.cast.video.screenmirroring.smartcast.R;

import app.utils.LoadingDialog;
import kotlin.jvm.internal.Intrinsics;

public final class SplashRunnable implements Runnable {
    public final int kind;
    public final SplashScreenActivity activity;

    public SplashRunnable(SplashScreenActivity splashScreenActivity, int kind) {
        this.kind = kind;
        this.activity = splashScreenActivity;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        SplashScreenActivity splashScreenActivity = this.activity;
        switch (kind) {
            default: {
                Intrinsics.checkNotNullParameter(splashScreenActivity, "this$0");
                splashScreenActivity.onCountryMatched();
                return;
            }
            case 1: {
                Intrinsics.checkNotNullParameter(splashScreenActivity, "this$0");
                // This is shown alike for a failed lookup, a non-2xx reply or an unreadable body,
                // since CountryCheckCallback posts kind 1 for each.
                Toast.makeText(splashScreenActivity, "Network country check failed. Proceeding...", Toast.LENGTH_SHORT).show();
                SplashScreenActivity.proceedAfterCountryCheck(splashScreenActivity);
                return;
            }
            // Kind 0 has no body inside the switch; it falls out of the switch into the
            // remote-config step below.
            case 0: 
        }
        Intrinsics.checkNotNullParameter(splashScreenActivity, "this$0");
        {
            // Copy the fetched remote values into the local preferences
            splashScreenActivity.context.getSharedPreferences("MIRRORING2023", Context.MODE_PRIVATE).edit().putBoolean("IS_APP_OPEN", splashScreenActivity.remoteConfig.getBoolean("IS_APP_OPEN")).apply();
            // Each key is written with its own editor and apply. Apply updates the in-memory
            // preferences at once and writes to disk in the background, so the reads below already
            // see the new values.
            splashScreenActivity.context.getSharedPreferences("MIRRORING2023", Context.MODE_PRIVATE).edit().putBoolean("IS_IN_APP_SHOW", splashScreenActivity.remoteConfig.getBoolean("IS_IN_APP_SHOW")).apply();
            splashScreenActivity.context.getSharedPreferences("MIRRORING2023", Context.MODE_PRIVATE).edit().putBoolean("IS_IN_APP_INTERSTITIAL_SHOW", splashScreenActivity.remoteConfig.getBoolean("IS_IN_APP_INTERSTITIAL_SHOW")).apply();
            splashScreenActivity.context.getSharedPreferences("MIRRORING2023", Context.MODE_PRIVATE).edit().putBoolean("IS_SPLASH_APP_OPEN", splashScreenActivity.remoteConfig.getBoolean("IS_SPLASH_APP_OPEN")).apply();
            splashScreenActivity.context.getSharedPreferences("MIRRORING2023", Context.MODE_PRIVATE).edit().putBoolean("IS_SPLASH_INTERSTITIAL", splashScreenActivity.remoteConfig.getBoolean("IS_SPLASH_INTERSTITIAL")).apply();
            splashScreenActivity.context.getSharedPreferences("MIRRORING2023", Context.MODE_PRIVATE).edit().putBoolean("IS_LANGUAGE_NATIVE", splashScreenActivity.remoteConfig.getBoolean("IS_LANGUAGE_NATIVE")).apply();
            // The two CTA entries are strings, not booleans, so they use getString and putString.
            splashScreenActivity.context.getSharedPreferences("MIRRORING2023", Context.MODE_PRIVATE).edit().putString("IS_LANGUAGE_NATIVE_CTA", splashScreenActivity.remoteConfig.getString("IS_LANGUAGE_NATIVE_CTA")).apply();
            splashScreenActivity.context.getSharedPreferences("MIRRORING2023", Context.MODE_PRIVATE).edit().putBoolean("IS_INNER_NATIVE", splashScreenActivity.remoteConfig.getBoolean("IS_INNER_NATIVE")).apply();
            splashScreenActivity.context.getSharedPreferences("MIRRORING2023", Context.MODE_PRIVATE).edit().putString("IS_INNER_NATIVE_CTA", splashScreenActivity.remoteConfig.getString("IS_INNER_NATIVE_CTA")).apply();
            splashScreenActivity.context.getSharedPreferences("MIRRORING2023", Context.MODE_PRIVATE).edit().putBoolean("IS_MAIN_INTERSTITIAL_SHOW", splashScreenActivity.remoteConfig.getBoolean("IS_MAIN_INTERSTITIAL_SHOW")).apply();
            splashScreenActivity.context.getSharedPreferences("MIRRORING2023", Context.MODE_PRIVATE).edit().putBoolean("IS_MAIN_INTERSTITIAL_IS_EVEN", splashScreenActivity.remoteConfig.getBoolean("IS_MAIN_INTERSTITIAL_IS_EVEN")).apply();
            splashScreenActivity.context.getSharedPreferences("MIRRORING2023", Context.MODE_PRIVATE).edit().putBoolean("IS_MAIN_COLLAPSIBLE", splashScreenActivity.remoteConfig.getBoolean("IS_MAIN_COLLAPSIBLE")).apply();
            splashScreenActivity.context.getSharedPreferences("MIRRORING2023", Context.MODE_PRIVATE).edit().putBoolean("IS_MAIN_BANNER_SHOW", splashScreenActivity.remoteConfig.getBoolean("IS_MAIN_BANNER_SHOW")).apply();
            splashScreenActivity.context.getSharedPreferences("MIRRORING2023", Context.MODE_PRIVATE).edit().putBoolean("IS_WEB_COLLAPSIBLE_BANNER", splashScreenActivity.remoteConfig.getBoolean("IS_WEB_COLLAPSIBLE_BANNER")).apply();
            splashScreenActivity.context.getSharedPreferences("MIRRORING2023", Context.MODE_PRIVATE).edit().putBoolean("IS_DOC_AUDIO_COLLAPSIBLE_BANNER", splashScreenActivity.remoteConfig.getBoolean("IS_DOC_AUDIO_COLLAPSIBLE_BANNER")).apply();
            splashScreenActivity.context.getSharedPreferences("MIRRORING2023", Context.MODE_PRIVATE).edit().putBoolean("IS_HOW_TO_USE_NATIVE", splashScreenActivity.remoteConfig.getBoolean("IS_HOW_TO_USE_NATIVE")).apply();
            splashScreenActivity.context.getSharedPreferences("MIRRORING2023", Context.MODE_PRIVATE).edit().putBoolean("IS_BROWSER_DIALOG_NATIVE", splashScreenActivity.remoteConfig.getBoolean("IS_BROWSER_DIALOG_NATIVE")).apply();
            splashScreenActivity.context.getSharedPreferences("MIRRORING2023", Context.MODE_PRIVATE).edit().putBoolean("IS_ONBOARDING_AD", splashScreenActivity.remoteConfig.getBoolean("IS_ONBOARDING_AD")).apply();
            splashScreenActivity.context.getSharedPreferences("MIRRORING2023", Context.MODE_PRIVATE).edit().putBoolean("IS_DEVICE_SEARCH_NATIVE", splashScreenActivity.remoteConfig.getBoolean("IS_DEVICE_SEARCH_NATIVE")).apply();
            // This is logged once all writes are queued; it does not confirm that the disk writes
            // have finished.
            Log.d("ValueFetchLOG", "Fetched successfully");
            // Mode 0 is Context.MODE_PRIVATE, the same file the writes above used. When
            // IS_APP_PURCHASE is set, every ad is skipped and the flow goes directly to
            // openNextScreen.
            if (!splashScreenActivity.getSharedPreferences((String)"MIRRORING2023", (int)0).getBoolean("IS_APP_PURCHASE", false)) {
                // The interstitial takes priority: when both IS_SPLASH_INTERSTITIAL and
                // IS_SPLASH_APP_OPEN are true, only the interstitial is loaded. The true default
                // applies only when the key is absent.
                if (splashScreenActivity.getSharedPreferences("MIRRORING2023", Context.MODE_PRIVATE).getBoolean("IS_SPLASH_INTERSTITIAL", true)) {
                    View view = splashScreenActivity.tvContainTxt;
                    // tvContainTxt is set up by the activity; reaching this point before that
                    // throws UninitializedPropertyAccessException.
                    if (view == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("tvContainTxt");
                        throw null;
                    }
                    view.setVisibility(View.VISIBLE);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    Intrinsics.checkNotNullExpressionValue(adRequest, "build(...)");
                    SplashScreenActivity adContext = splashScreenActivity.context;
                    // The ad unit id comes from the NSM_SPLASH_INTERSTITIAL_AD_IDS preference when
                    // present, or else from the string resource. The load is asynchronous, and its
                    // result goes to InterstitialLoadCallback kind 1.
                    InterstitialAd.load(adContext, adContext.getSharedPreferences("MIRRORING2023", Context.MODE_PRIVATE).getString("NSM_SPLASH_INTERSTITIAL_AD_IDS", splashScreenActivity.context.getResources().getString(R.string.nsm_splash_interstitial_Ad_id)), adRequest, new InterstitialLoadCallback(splashScreenActivity, 1));
                    // Returning here leaves navigation to the load callback; openNextScreen is not
                    // called on this path.
                    return;
                }
                if (splashScreenActivity.getSharedPreferences("MIRRORING2023", Context.MODE_PRIVATE).getBoolean("IS_SPLASH_APP_OPEN", true)) {
                    View view = splashScreenActivity.tvContainTxt;
                    if (view == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("tvContainTxt");
                        throw null;
                    }
                    view.setVisibility(View.VISIBLE);
                    // The loading dialog is created and shown before the request, then handed to
                    // the load callback together with the activity.
                    LoadingDialog dialog = new LoadingDialog(splashScreenActivity, 1);
                    dialog.show();
                    AdRequest adRequest = new AdRequest.Builder().build();
                    Intrinsics.checkNotNullExpressionValue(adRequest, "build(...)");
                    SplashScreenActivity adContext = splashScreenActivity.context;
                    // Unlike the interstitial, the app-open ad unit id comes only from the string
                    // resource, with no preference override.
                    String adUnitId = splashScreenActivity.context.getResources().getString(R.string.nsm_splash_appopen_Ad_id);
                    AppOpenAd.load(adContext, adUnitId, adRequest, new SplashAppOpenLoadCallback(dialog, splashScreenActivity));
                    return;
                }
            }
            // This is reached when the user has purchased, or when both splash ad flags are false.
            splashScreenActivity.openNextScreen();
            return;
        }
    }
}
