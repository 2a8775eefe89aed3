// Hands on to Kotlin's Intrinsics null checks, plus the lgcast logger's log and exception lines.
package util;

import android.util.Log;

import kotlin.jvm.internal.Intrinsics;

public final class DebugUtil {
    private DebugUtil() {
    }

    public static void checkParameterNotNull(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    public static void checkNotNull(Object value) {
        Intrinsics.checkNotNull(value);
    }

    public static void log(String message) {
        Log.d("LGCAST", message);
    }

    public static void logException(Exception e) {
        Log.e("LGCAST", "exception", e);
    }
}
