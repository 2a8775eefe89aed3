/*
 * Receives a media duration from a cast session and shows it on the cast player screen. The value
 * is stored on the activity, set as the seek bar's maximum and written as text in the
 * total-duration view. Errors are only checked for null and otherwise ignored.
 */
package app.callbacks;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.connectsdk.service.capability.MediaControl;
import com.connectsdk.service.command.ServiceCommandError;
import com.example.mirroring2024.activities.CastPlayerActivity;

import kotlin.jvm.internal.Intrinsics;

public final class DurationListenerImpl implements MediaControl.DurationListener {
    public final CastPlayerActivity activity;

    public DurationListenerImpl(CastPlayerActivity castPlayerActivity) {
        this.activity = castPlayerActivity;
    }

    @Override
    public final void onError(ServiceCommandError serviceCommandError) {
        Intrinsics.checkNotNullParameter(serviceCommandError, "error");

    }

    @Override
    public final void onSuccess(Long obj) {
        long longValue = obj.longValue();
        CastPlayerActivity castPlayerActivity = this.activity;

        // Stored before any view is touched, so the activity keeps the duration even if a view
        // below is uninitialised and throws.
        castPlayerActivity.duration = longValue;

        String formatDuration = CastPlayerActivity.formatDuration(castPlayerActivity, longValue);

        ProgressBar progressBar = castPlayerActivity.mediaSeekBar;
        if (progressBar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mediaSeekBar");
            throw null;

        } else {

            // Set before the text, so a missing totalDuration view still leaves the bar's range
            // configured.
            progressBar.setMax((int) longValue);

            // An empty formatted string becomes "00:00" so the label never goes blank; any other
            // result, including null, is set unchanged.
            if (formatDuration != null && formatDuration.length() == 0) {
                TextView textView = castPlayerActivity.totalDuration;
                if (textView != null) {
                    textView.setText("00:00");
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("totalDuration");
                throw null;
            }
            TextView textView2 = castPlayerActivity.totalDuration;
            if (textView2 != null) {
                textView2.setText(formatDuration);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("totalDuration");
                throw null;
            }
        }
    }
}
