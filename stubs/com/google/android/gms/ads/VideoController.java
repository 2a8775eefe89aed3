// Stand-in for Google Mobile Ads' VideoController: only its callback type, for video in a native ad.
package com.google.android.gms.ads;

public class VideoController {

    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }
}
