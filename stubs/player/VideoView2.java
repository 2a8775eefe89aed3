// Stand-in for ExoPlayer UI's StyledPlayerControlView as b_2 kind 14 resets its progress.
package player;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Formatter;
import java.util.Locale;

public class VideoView2 extends FrameLayout {
    public static float[] speeds = {0.25f, 0.5f, 0.75f, 1f, 1.25f, 1.5f, 2f};

    public boolean attached;
    public boolean scrubbing;
    public TextView positionView;
    public final StringBuilder formatBuilder = new StringBuilder();
    public final Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());
    public TimeBar timeBar;
    /**
     * Does nothing when run, unlike the control view's progress action, which refreshes the shown
     * position and posts itself again.
     */
    public final Runnable updateProgressAction = () -> { };

    public VideoView2(Context context) {
        super(context);
    }

    public boolean isVisible() {
        return getVisibility() == VISIBLE;
    }
}
