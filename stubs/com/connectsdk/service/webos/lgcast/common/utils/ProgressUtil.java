// Stand-in for Connect SDK lgcast's progress dialog helper: the timer step dismisses it and tells
// the listener.
package com.connectsdk.service.webos.lgcast.common.utils;

public class ProgressUtil {
    public boolean showing;

    public interface DismissListener {
        void onDismiss();
    }

    public static void e(ProgressUtil progress, DismissListener listener) {
        progress.showing = false;
        if (listener != null) {
            listener.onDismiss();
        }
    }
}
