// Stand-in for Google Mobile Ads' old UnifiedNativeAd (mediation adapters). No ad is served, so none
// is ever made.
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {
}
