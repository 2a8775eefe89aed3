// Stand-in for Google Mobile Ads' internal listener for a loaded custom native ad (short name zzf).
package com.google.android.gms.ads.formats;

import com.google.android.gms.internal.ads.zzbgr;

public interface zzf {
    void zzc(zzbgr customAd);
}
