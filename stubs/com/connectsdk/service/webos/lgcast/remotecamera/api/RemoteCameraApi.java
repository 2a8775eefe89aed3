// Stand-in for Connect SDK lgcast's remote-camera API: its error broadcast handler. No LG webOS
// camera session exists here, so the handler has nothing to do.
package com.connectsdk.service.webos.lgcast.remotecamera.api;

import android.content.Intent;

import com.connectsdk.service.capability.RemoteCameraControl;

public class RemoteCameraApi {
    public static void e(RemoteCameraApi api, RemoteCameraControl.RemoteCameraErrorListener listener, Intent intent) {
    }
}
