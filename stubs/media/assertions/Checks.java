// Hands on to ExoPlayer's Assertions, under the name the R8-shrunk AdPlaybackState copy uses.
package media.assertions;

import com.google.android.exoplayer2.util.Assertions;

public final class Checks {
    private Checks() {
    }

    public static void checkArgument(boolean expression) {
        Assertions.checkArgument(expression);
    }
}
