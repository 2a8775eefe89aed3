// Stand-in for Connect SDK lgcast's remote-camera API: its error broadcast handler. No LG webOS
// camera session exists here, so the handler only records the last error intent.
package com.connectsdk.service.webos.lgcast.remotecamera.api;

import android.content.Intent;

import com.connectsdk.service.capability.RemoteCameraControl;

public class RemoteCameraApi {
    public Intent lastError;

    public static void e(RemoteCameraApi api, RemoteCameraControl.RemoteCameraErrorListener listener, Intent intent) {
        api.lastError = intent;
    }
}
