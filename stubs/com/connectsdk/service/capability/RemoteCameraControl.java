// Stand-in for Connect SDK's RemoteCameraControl capability (LG webOS remote camera), only its
// error listener type, which the lgcast broadcast handler in TaskDispatcher forwards to.
package com.connectsdk.service.capability;

public interface RemoteCameraControl {
    interface RemoteCameraErrorListener {
    }
}
