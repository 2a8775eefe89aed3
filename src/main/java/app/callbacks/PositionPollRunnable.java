/*
 * Polls the cast session's playback position once per second on the activity's handler, and passes
 * each result to a new PositionDurationListener.
 */
package app.callbacks;

import com.connectsdk.service.capability.MediaControl;
import com.example.mirroring2024.activities.CastPlayerActivity;

public final class PositionPollRunnable implements Runnable {
    public final CastPlayerActivity activity;

    public PositionPollRunnable(CastPlayerActivity activity) {
        this.activity = activity;
    }

    // Requests the playback position and reschedules itself every second.
    @Override
    public final void run() {
        CastPlayerActivity activity = this.activity;
        MediaControl mediaControl = activity.mediaControl;
        // While mediaControl is null no request is made, but the loop keeps running, so reports
        // begin once a launch sets it.
        if (mediaControl != null) {
            mediaControl.getPosition(new PositionDurationListener(activity));
        }

        // Rescheduling happens on every run, so the loop continues until this runnable is removed
        // from activity.handler.
        activity.handler.postDelayed(this, 1000L);
    }
}
