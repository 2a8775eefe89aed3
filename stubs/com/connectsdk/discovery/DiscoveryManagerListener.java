// Stands in for Connect SDK's DiscoveryManagerListener (not served): hears of the remote players
// DiscoveryManager lists, on the main thread.
package com.connectsdk.discovery;

import com.connectsdk.device.ConnectableDevice;

/**
 * Lacks Connect SDK's onDeviceUpdated and onDiscoveryFailed.
 */
public interface DiscoveryManagerListener {
    void onDeviceAdded(DiscoveryManager manager, ConnectableDevice device);

    void onDeviceRemoved(DiscoveryManager manager, ConnectableDevice device);
}
