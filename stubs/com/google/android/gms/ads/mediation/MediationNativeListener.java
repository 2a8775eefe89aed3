// Stand-in for Google Mobile Ads' MediationNativeListener: what a mediation adapter tells the SDK
// about its native ad. No adapter runs here.
package com.google.android.gms.ads.mediation;

import com.google.ads.mediation.AbstractAdViewAdapter;
import com.google.ads.mediation.a_2;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.internal.ads.zzbgr;

public interface MediationNativeListener {
    void onAdClicked(AbstractAdViewAdapter adapter);

    void onAdClosed(AbstractAdViewAdapter adapter);

    void onAdFailedToLoad(AbstractAdViewAdapter adapter, AdError adError);

    void onAdImpression(AbstractAdViewAdapter adapter);

    void onAdOpened(AbstractAdViewAdapter adapter);

    void onAdLoaded(AbstractAdViewAdapter adapter, a_2 adMapper);

    void zze(AbstractAdViewAdapter adapter, zzbgr customAd, String assetName);

    void zzd(AbstractAdViewAdapter adapter, zzbgr customAd);
}
