// Stand-in for Google Mobile Ads' internal listener for a loaded UnifiedNativeAd (short name zzi).
package com.google.android.gms.ads.formats;

public interface zzi {
    void zza(UnifiedNativeAd unifiedNativeAd);
}
