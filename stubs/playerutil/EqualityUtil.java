// Hands on to ExoPlayer's Util.getStringForTime.
package playerutil;

import com.google.android.exoplayer2.util.Util;

import java.util.Formatter;

public final class EqualityUtil {
    private EqualityUtil() {
    }

    public static String formatTime(StringBuilder builder, Formatter formatter, long timeMs) {
        return Util.getStringForTime(builder, formatter, timeMs);
    }
}
