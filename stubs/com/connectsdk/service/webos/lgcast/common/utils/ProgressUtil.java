// Stand-in for Connect SDK lgcast's progress dialog helper: the timer step tells the listener it
// was dismissed.
package com.connectsdk.service.webos.lgcast.common.utils;

public class ProgressUtil {
    public interface DismissListener {
        void onDismiss();
    }

    public static void e(ProgressUtil progress, DismissListener listener) {
        listener.onDismiss();
    }
}
