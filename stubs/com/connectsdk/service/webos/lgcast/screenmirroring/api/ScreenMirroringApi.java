// Stand-in for Connect SDK lgcast's screen-mirroring API: its start (c) and error (b) broadcast
// handlers. No LG webOS mirroring session exists here, so they have nothing to do.
package com.connectsdk.service.webos.lgcast.screenmirroring.api;

import android.content.Intent;

import com.connectsdk.service.capability.ScreenMirroringControl;

public class ScreenMirroringApi {
    public static void c(ScreenMirroringApi api, ScreenMirroringControl.ScreenMirroringStartListener listener, Intent intent) {
    }

    public static void b(ScreenMirroringApi api, ScreenMirroringControl.ScreenMirroringErrorListener listener, Intent intent) {
    }
}
