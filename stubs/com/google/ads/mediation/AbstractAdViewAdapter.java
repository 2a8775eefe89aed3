// Stand-in for Google Mobile Ads' AbstractAdViewAdapter, the base of AdMob's mediation adapters. No
// adapter runs here.
package com.google.ads.mediation;

public abstract class AbstractAdViewAdapter {
}
