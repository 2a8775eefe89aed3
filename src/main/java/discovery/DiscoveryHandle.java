/*
 * Every call names the explorer that made the report, so one handle can serve several explorers.
 * Reports come in found and lost pairs, for devices and for the services on a device.
 * onDeviceFound delivers a device together with its services in one call.
 */
package discovery;

import app.devicedb.Device;
import app.devicedb.DeviceServices;
import app.devicedb.ServiceDescription;
import app.discovery.Discoverable;

/**
 * What an explorer reports to the discovery manager: devices found and lost, and the services
 * found on them.
 */
public interface DiscoveryHandle {
    boolean deviceFound(Discoverable explorer, Device device);

    void deviceLost(Discoverable explorer, Device device);

    void onServiceAdded(Discoverable explorer, ServiceDescription service, Device device);

    void onServiceLost(Discoverable explorer, ServiceDescription service, Device device);

    void onDeviceFound(Discoverable explorer, DeviceServices deviceServices);
}
