// Stand-in for Google Mobile Ads' MobileAds: starting the SDK has nothing to do here; the listener
// hears at once that it is done.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // This is called before initialize returns, whereas Google's SDK calls it later,
        // asynchronously.
        listener.onInitializationComplete(new InitializationStatus() {
        });
    }
}
