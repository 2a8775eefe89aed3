// Stand-in for Google Mobile Ads' LoadAdError, the error every ad load reports here.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    /**
     * Google's LoadAdError also carries a code, a domain and response info.
     */
    public LoadAdError(String message) {
        super(message);
    }

    /** The error of a load that found no ad. */
    public static LoadAdError noFill() {
        return new LoadAdError("No fill.");
    }
}
