package app.callbacks;

import com.connectsdk.service.capability.MediaControl;
import com.connectsdk.service.command.ServiceCommandError;
import com.example.mirroring2024.activities.CastPlayerActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Seeks 5000 behind the reported position. Errors are dropped after the null check.
 */
public final class SeekBackListener implements MediaControl.PositionListener {
    public final CastPlayerActivity activity;

    public SeekBackListener(CastPlayerActivity castPlayerActivity) {
        this.activity = castPlayerActivity;
    }

    @Override
    public final void onError(ServiceCommandError error) {
        Intrinsics.checkNotNullParameter(error, "error");
    }

    @Override
    public final void onSuccess(Object obj) {
        long currentPosition = ((Number) obj).longValue();
        // Example: a position of 12000 gives 7000, one under 5000 gives 0. The reported value must
        // be a Number, or the cast throws.
        long newPosition = Math.max(0, currentPosition - 5000);

        // Seek to the new position
        MediaControl mediaControl = this.activity.mediaControl;
        mediaControl.seek(newPosition, null);
    }
}
