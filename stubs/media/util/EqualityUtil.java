// Hands on to ExoPlayer's Util.areEqual, under the name the R8-shrunk AdPlaybackState copy uses.
package media.util;

import com.google.android.exoplayer2.util.Util;

public final class EqualityUtil {
    private EqualityUtil() {
    }

    public static boolean areEqual(Object a, Object b) {
        return Util.areEqual(a, b);
    }
}
