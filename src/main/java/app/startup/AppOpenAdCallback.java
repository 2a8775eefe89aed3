/*
 * A load callback for an app-open ad. On either outcome it dismisses the given dialog and clears
 * app.adLoading, and on success it first shows the ad over app.currentActivity.
 */
package app.startup;

import android.app.Dialog;
import android.util.Log;

import com.example.mirroring2024.App;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

public final class AppOpenAdCallback extends AppOpenAd.AppOpenAdLoadCallback {

    public void onAdLoaded(AppOpenAd ad){
        dialog.dismiss();
        ad.show(app.currentActivity);
        app.adLoading = false;
        Log.d("LOG_TAG", "onAdLoaded.");
    }
    public void onAdFailedToLoad(LoadAdError error){
        dialog.dismiss();
        app.adLoading = false;
        Log.d("LOG_TAG", "onAdFailedToLoad: " + error.getMessage());
    }
    public final App app;
    public final Dialog dialog;

    public AppOpenAdCallback(App app, Dialog dialog){
        this.app = app;
        this.dialog = dialog;
    }
}
