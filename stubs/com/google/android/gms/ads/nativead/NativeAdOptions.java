// Stand-in for Google Mobile Ads' NativeAdOptions: no options matter, since no ad is served.
package com.google.android.gms.ads.nativead;

public class NativeAdOptions {

    public static class Builder {
        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
