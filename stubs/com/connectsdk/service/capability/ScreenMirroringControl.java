// Stand-in for Connect SDK's ScreenMirroringControl capability (LG webOS screen mirroring), only
// its start and error listener types, which the lgcast broadcast handlers forward to.
package com.connectsdk.service.capability;

public interface ScreenMirroringControl {
    interface ScreenMirroringStartListener {
    }

    interface ScreenMirroringErrorListener {
    }
}
