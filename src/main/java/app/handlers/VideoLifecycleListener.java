/*
 * Video lifecycle callback whose one override passes the video-end event to the base class and
 * does nothing else.
 */
package app.handlers;

import com.google.android.gms.ads.VideoController;

public final class VideoLifecycleListener extends VideoController.VideoLifecycleCallbacks {
    @Override
    public final void onVideoEnd() {
        super.onVideoEnd();
    }
}
