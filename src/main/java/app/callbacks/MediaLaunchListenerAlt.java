package app.callbacks;

import com.connectsdk.service.capability.MediaControl;
import com.connectsdk.service.capability.MediaPlayer;
import com.connectsdk.service.command.ServiceCommandError;
import com.example.mirroring2024.activities.CastPlayerActivity;

public final class MediaLaunchListenerAlt implements MediaPlayer.LaunchListener {
    public final CastPlayerActivity activity;

    public MediaLaunchListenerAlt(CastPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onError(ServiceCommandError serviceCommandError) {
    }

    @Override
    public final void onSuccess(Object mediaLaunchObject) {
        MediaPlayer.MediaLaunchObject object = (MediaPlayer.MediaLaunchObject) mediaLaunchObject;
        MediaControl mediaControl = object.mediaControl;
        CastPlayerActivity activity = this.activity;
        // Assigned before the post so the first poll already sees it. Every successful launch adds
        // one more one-second poll loop.
        activity.mediaControl = mediaControl;
        activity.handler.post(new PositionPollRunnable(activity));
        activity.startPolling();
    }
}
