// Stand-in for Google Mobile Ads' mapper that wraps a UnifiedNativeAd for a mediation listener (R8
// name a_2).
package com.google.ads.mediation;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class a_2 {
    public final UnifiedNativeAd unifiedNativeAd;

    public a_2(UnifiedNativeAd unifiedNativeAd) {
        this.unifiedNativeAd = unifiedNativeAd;
    }
}
