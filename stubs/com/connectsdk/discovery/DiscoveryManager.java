// Stands in for Connect SDK's DiscoveryManager (not served): lists the remote players that the
// project's own discovery SDK finds, each as a ConnectableDevice. That SDK reports them through
// playerFound and playerLost once it is joined (issue 18); until then no player is found, the
// list stays empty and the listeners hear nothing.
package com.connectsdk.discovery;

import android.os.Handler;
import android.os.Looper;

import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.device.RemotePlayer;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryManager {
    static DiscoveryManager instance;

    final ArrayList<ConnectableDevice> devices = new ArrayList<>();
    final ArrayList<DiscoveryManagerListener> listeners = new ArrayList<>();
    // Capabilities a device must have to be listed. None are set, so every player is listed.
    final ArrayList<String> capabilityFilters = new ArrayList<>();
    final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized DiscoveryManager getInstance() {
        if (instance == null) {
            instance = new DiscoveryManager();
        }
        return instance;
    }

    public List<String> getCapabilityFilters() {
        return capabilityFilters;
    }

    public void addListener(DiscoveryManagerListener listener) {
        listeners.add(listener);
    }

    public void removeListener(DiscoveryManagerListener listener) {
        listeners.remove(listener);
    }

    public List<ConnectableDevice> getAllDevices() {
        return new ArrayList<>(devices);
    }

    // Starts the player SDK's search once that SDK is joined (issue 18).
    public void start() {
    }

    // Stops the player SDK's search once that SDK is joined (issue 18).
    public void stop() {
    }

    // Called by the player SDK, on any thread, for each player it finds.
    public void playerFound(RemotePlayer player) {
        handler.post(() -> {
            if (find(player) == null) {
                ConnectableDevice device = new ConnectableDevice(player);
                devices.add(device);
                for (DiscoveryManagerListener listener : new ArrayList<>(listeners)) {
                    listener.onDeviceAdded(this, device);
                }
            }
        });
    }

    // Called by the player SDK, on any thread, for each player it loses.
    public void playerLost(RemotePlayer player) {
        handler.post(() -> {
            ConnectableDevice device = find(player);
            if (device != null) {
                devices.remove(device);
                for (DiscoveryManagerListener listener : new ArrayList<>(listeners)) {
                    listener.onDeviceRemoved(this, device);
                }
            }
        });
    }

    ConnectableDevice find(RemotePlayer player) {
        for (ConnectableDevice device : devices) {
            if (device.service.player.equals(player)) {
                return device;
            }
        }
        return null;
    }
}
