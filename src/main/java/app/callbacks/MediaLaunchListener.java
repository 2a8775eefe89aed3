/*
 * Receives the result of a Connect SDK media launch. On success it stores the returned
 * MediaControl on the cast player activity and starts position updates, both by posting
 * PositionPollRunnable and by calling the activity's startPolling. Launch errors are ignored.
 */
package app.callbacks;

import com.connectsdk.service.capability.MediaControl;
import com.connectsdk.service.capability.MediaPlayer;
import com.connectsdk.service.command.ServiceCommandError;
import com.example.mirroring2024.activities.CastPlayerActivity;

public final class MediaLaunchListener implements MediaPlayer.LaunchListener {
    public final CastPlayerActivity activity;

    public MediaLaunchListener(CastPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onError(ServiceCommandError serviceCommandError) {
    }

    @Override
    public final void onSuccess(Object mediaLaunchObject) {
        // The cast relies on the launch delivering a MediaLaunchObject. Any other type would throw
        // ClassCastException.
        MediaPlayer.MediaLaunchObject object = (MediaPlayer.MediaLaunchObject) mediaLaunchObject;
        MediaControl mediaControl = object.mediaControl;
        CastPlayerActivity activity = this.activity;
        // This is set before the runnable is posted, because PositionPollRunnable skips its
        // position request while mediaControl is null.
        activity.mediaControl = mediaControl;
        activity.handler.post(new PositionPollRunnable(activity));
        activity.startPolling();
    }
}
