/*
 * Callback taking the device chosen from the device list.
 */
package app.devices;

import com.connectsdk.device.ConnectableDevice;

/**
 * Hears which device the user tapped in the device list (DeviceClickListener).
 */
public interface DeviceSelectListener {
    void onDeviceSelected(ConnectableDevice device);
}
