/*
 * Reacts to connection events for the device the user picked in DeviceSearchActivity. When the
 * device becomes ready, it is published in the static MainActivity.connectedDevice, and the search
 * screen shows a toast and closes. A failed connection logs and toasts the error and also closes
 * the screen. Disconnects are only logged, and capability updates and pairing requests are
 * ignored.
 */
package app.callbacks;

import android.util.Log;
import android.widget.Toast;

import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.device.ConnectableDeviceListener;
import com.connectsdk.service.DeviceService;
import com.connectsdk.service.command.ServiceCommandError;
import com.example.mirroring2024.activities.DeviceSearchActivity;
import com.example.mirroring2024.activities.MainActivity;

import java.util.List;

public final class DeviceSearchListener
implements ConnectableDeviceListener {
    public final DeviceSearchActivity activity;

    public DeviceSearchListener(DeviceSearchActivity deviceSearchActivity) {
        this.activity = deviceSearchActivity;
    }

    @Override
    public final void onCapabilityUpdated(ConnectableDevice connectableDevice, List list, List list2) {
    }

    @Override
    public final void onConnectionFailed(ConnectableDevice connectableDevice, ServiceCommandError serviceCommandError) {
        // With a null error, StringBuilder.append writes the text "null", which gives "Connection
        // failed: null".
        String logMessage = new StringBuilder("Connection failed: ").append(serviceCommandError != null ? serviceCommandError.getLocalizedMessage() : null).toString();
        Log.e("DeviceSearch", logMessage);
        String toastMessage = new StringBuilder("Connection failed: ").append(serviceCommandError != null ? serviceCommandError.getLocalizedMessage() : null).toString();
        DeviceSearchActivity deviceSearchActivity = this.activity;
        Toast.makeText(deviceSearchActivity, toastMessage, Toast.LENGTH_SHORT).show();
        // The screen closes on failure as well, so no retry happens here, and
        // MainActivity.connectedDevice is left unchanged.
        deviceSearchActivity.finish();
    }

    @Override
    public final void onDeviceDisconnected(ConnectableDevice connectableDevice) {
        // A null device logs "null disconnected" rather than throwing.
        String message = new StringBuilder().append(connectableDevice != null ? connectableDevice.getFriendlyName() : null).append(" disconnected").toString();
        Log.d("DeviceSearch", message);
    }

    @Override
    public final void onDeviceReady(ConnectableDevice connectableDevice) {
        if (connectableDevice != null) {
            String readyMessage = new StringBuilder("Device ready: ").append(connectableDevice.getFriendlyName()).toString();
            Log.d("DeviceSearch", readyMessage);
            // This is set before the toast and finish, so the device is already published when the
            // search screen closes.
            MainActivity.connectedDevice = connectableDevice;
            String message = "Device connected successfully: " + connectableDevice.getFriendlyName();
            DeviceSearchActivity deviceSearchActivity = this.activity;
            Toast.makeText(deviceSearchActivity, message, Toast.LENGTH_SHORT).show();
            deviceSearchActivity.finish();
        } else {
            // A null device is only logged, and the screen stays open.
            Log.e("DeviceSearch", "Device is null in onDeviceReady");
        }
    }

    @Override
    public final void onPairingRequired(ConnectableDevice connectableDevice, DeviceService deviceService, DeviceService.PairingType pairingType) {
    }
}
