// Stands in for Connect SDK's ConnectableDevice (not served): a remote player found by
// DiscoveryManager, which the app connects to and asks for its capabilities.
package com.connectsdk.device;

import com.connectsdk.service.DeviceService;
import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.command.ServiceCommandError;

import java.util.ArrayList;

public class ConnectableDevice {
    // True while connect() waits for the player's answer.
    public boolean isConnecting;
    boolean connected;
    public final DeviceService service;
    final ArrayList<ConnectableDeviceListener> listeners = new ArrayList<>();

    public ConnectableDevice(RemotePlayer player) {
        this.service = new DeviceService(player);
    }

    public String getFriendlyName() {
        return service.player.getFriendlyName();
    }

    public String getModelName() {
        return service.player.getModelName();
    }

    public String getServiceId() {
        return service.player.getServiceId();
    }

    // The device is driven through its one service.
    public String getConnectedServiceNames() {
        return getServiceId();
    }

    public boolean isConnected() {
        return connected;
    }

    public void addListener(ConnectableDeviceListener listener) {
        listeners.add(listener);
    }

    // The listeners hear of the result on the main thread: onDeviceReady or onConnectionFailed.
    public void connect() {
        isConnecting = true;
        service.connect(new ResponseListener<Object>() {
            @Override
            public void onSuccess(Object object) {
                isConnecting = false;
                connected = true;
                for (ConnectableDeviceListener listener : new ArrayList<>(listeners)) {
                    listener.onDeviceReady(ConnectableDevice.this);
                }
            }

            @Override
            public void onError(ServiceCommandError error) {
                isConnecting = false;
                for (ConnectableDeviceListener listener : new ArrayList<>(listeners)) {
                    listener.onConnectionFailed(ConnectableDevice.this, error);
                }
            }
        });
    }

    /**
     * Only the flag and the listeners change here, and the player is never told; Connect SDK's
     * disconnect also disconnects each of the device's services.
     */
    public void disconnect() {
        connected = false;
        for (ConnectableDeviceListener listener : new ArrayList<>(listeners)) {
            listener.onDeviceDisconnected(this);
        }
    }

    // MediaPlayer, MediaControl and VolumeControl are all answered by the device's service.
    public <T> T getCapability(Class<T> capability) {
        return capability.isInstance(service) ? capability.cast(service) : null;
    }
}
