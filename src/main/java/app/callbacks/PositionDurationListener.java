/*
 * Shows the cast media's current playback position. The value from MediaControl.getPosition is
 * formatted into the durationGo label and also used as the progress of mediaSeekBar.
 */
package app.callbacks;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.connectsdk.service.capability.MediaControl;
import com.connectsdk.service.command.ServiceCommandError;
import com.example.mirroring2024.activities.CastPlayerActivity;

public final class PositionDurationListener implements MediaControl.PositionListener {
    public final CastPlayerActivity activity;

    public PositionDurationListener(CastPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onError(ServiceCommandError error) {
        // On failure the label falls back to 00:00, and the seek bar keeps its last progress.
        TextView durationGo = this.activity.durationGo;
        durationGo.setText("00:00");
    }

    @Override
    public final void onSuccess(Object position) {
        // The position arrives boxed as a Number. The same raw value feeds both the text and the
        // bar, so the bar's maximum has to be in the same unit.
        long positionValue = ((Number) position).longValue();
        CastPlayerActivity activity = this.activity;
        String formatted = CastPlayerActivity.formatDuration(activity, positionValue);
        TextView durationGo = activity.durationGo;
        // A null from formatDuration also shows 00:00.
        durationGo.setText(formatted == null ? "00:00" : formatted);

        ProgressBar mediaSeekBar = activity.mediaSeekBar;
        mediaSeekBar.setProgress((int) positionValue);
    }
}
