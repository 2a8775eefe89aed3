// Stand-in for Connect SDK lgcast's timer helper: only its listener type.
package com.connectsdk.service.webos.lgcast.common.utils;

public class TimerUtil {
    public interface TimerListener {
        void onTime();
    }
}
