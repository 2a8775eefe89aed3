/*
 * Runs the splash progress animation: start() moves the bar's progress from 0 to its maximum over
 * DURATION_MILLIS and returns at once, without waiting for the animation to finish.
 */
package splash;

import android.animation.ObjectAnimator;
import android.widget.ProgressBar;

/**
 * Fills the splash screen's progress bar over the wait before the splash moves on (the splash
 * steps run 3 s after start()).
 */
public class SplashTaskRunner {
    public static final long DURATION_MILLIS = 3000;

    public final ProgressBar progressBar;

    public SplashTaskRunner(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public void start() {
        ObjectAnimator.ofInt(progressBar, "progress", 0, progressBar.getMax()).setDuration(DURATION_MILLIS).start();
    }
}
