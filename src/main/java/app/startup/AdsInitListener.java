package app.startup;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Passed to MobileAds.initialize by AppStartupTask; the reported status is ignored.
 */
public final class AdsInitListener implements OnInitializationCompleteListener {

    public void onInitializationComplete(InitializationStatus status){
        // Nothing to do once the ads SDK reports completion.
    }
}
