// Stands in for Connect SDK's MediaPlayer capability (not served): has the remote player load and
// play a media address.
package com.connectsdk.service.capability;

import com.connectsdk.core.MediaInfo;
import com.connectsdk.service.capability.listeners.ResponseListener;

public interface MediaPlayer {
    void playMedia(MediaInfo mediaInfo, boolean shouldLoop, LaunchListener listener);

    // The app's listeners take the launch either as an Object or as a MediaLaunchObject; each
    // overrides one of the two forms.
    interface LaunchListener extends ResponseListener<Object> {
        @Override
        default void onSuccess(Object object) {
            onSuccess((MediaLaunchObject) object);
        }

        default void onSuccess(MediaLaunchObject mediaLaunchObject) {
            onSuccess((Object) mediaLaunchObject);
        }
    }

    class MediaLaunchObject {
        // Controls the media that was launched.
        public final MediaControl mediaControl;

        /**
         * Connect SDK's MediaLaunchObject also carries the launch session and a playlist control;
         * this one holds only the media control.
         */
        public MediaLaunchObject(MediaControl mediaControl) {
            this.mediaControl = mediaControl;
        }
    }
}
