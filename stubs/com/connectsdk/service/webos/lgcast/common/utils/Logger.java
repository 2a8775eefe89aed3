// Stand-in for Connect SDK lgcast's logger.
package com.connectsdk.service.webos.lgcast.common.utils;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static void a(String message) {
        Log.d("LGCAST", message);
    }
}
