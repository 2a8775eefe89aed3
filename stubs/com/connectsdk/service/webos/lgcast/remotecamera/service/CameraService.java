// Stand-in for Connect SDK lgcast's remote-camera service (LG webOS only; never started here).
package com.connectsdk.service.webos.lgcast.remotecamera.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class CameraService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
