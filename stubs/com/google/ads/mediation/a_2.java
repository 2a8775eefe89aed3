// Stand-in for Google Mobile Ads' mapper that wraps a UnifiedNativeAd for a mediation listener (short
// name a_2). No ad is served, so it has nothing to map.
package com.google.ads.mediation;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class a_2 {
    public a_2(UnifiedNativeAd unifiedNativeAd) {
    }
}
