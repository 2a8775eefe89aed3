// Hands on to Kotlin's Intrinsics null checks and to the lgcast logger, plus its exception line.
package util;

import android.util.Log;

import com.connectsdk.service.webos.lgcast.common.utils.Logger;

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
        Logger.a(message);
    }

    public static void logException(Exception e) {
        Log.e("LGCAST", "exception", e);
    }
}
