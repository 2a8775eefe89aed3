/*
 * Completes a forward seek: getPosition reports the current playback position here, and the player
 * is moved 5000 past it. Errors pass the null check and are otherwise ignored, so a failed query
 * leaves playback where it was.
 */
package app.callbacks;

import com.connectsdk.service.capability.MediaControl;
import com.connectsdk.service.command.ServiceCommandError;
import com.example.mirroring2024.activities.CastPlayerActivity;

import kotlin.jvm.internal.Intrinsics;

public final class SeekForwardListener implements MediaControl.PositionListener {
    public final CastPlayerActivity activity;

    public SeekForwardListener(CastPlayerActivity castPlayerActivity) {
        this.activity = castPlayerActivity;
    }

    @Override
    public final void onError(ServiceCommandError error) {
        Intrinsics.checkNotNullParameter(error, "error");
    }

    @Override
    public final void onSuccess(Object obj) {
        // The reported value must be a Number, or the cast throws.
        long longValue = ((Number) obj).longValue();
        // Example: a position of 12000 gives 17000. No upper clamp is applied here, unlike the
        // zero clamp when seeking back.
        long target = longValue + 5000;
        MediaControl mediaControl = this.activity.mediaControl;
        // mediaControl is read again when the result arrives and skipped if it is null at that
        // moment.
        if (mediaControl != null) {
            mediaControl.seek(target, null);
        }
    }
}
