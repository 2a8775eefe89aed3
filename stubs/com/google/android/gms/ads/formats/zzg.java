// Stand-in for Google Mobile Ads' internal listener for a click on a custom native ad (short name zzg).
package com.google.android.gms.ads.formats;

import com.google.android.gms.internal.ads.zzbgr;

public interface zzg {
    void zzb(zzbgr customAd, String assetName);
}
