// Stand-in for Google Mobile Ads' internal custom native ad (short name zzbgr). No ad is served, so
// none is ever made.
package com.google.android.gms.internal.ads;

public interface zzbgr {
}
