/*
 * Static helpers through which explorers tell a discovery handle about devices: reportAllLost
 * gathers every record that names the explorer among its enabled services and reports each merged
 * device as lost, and reportFoundAgain reports a known device and, on a change, replays its
 * services.
 */
package app.discovery;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.devicedb.Device;
import app.devicedb.DeviceStore;
import app.devicedb.ServiceDescription;
import discovery.DiscoveryHandle;

/**
 * What the explorers report to the discovery manager when an explorer stops or a known device is
 * seen again.
 */
public final class ExplorerReports {
    private ExplorerReports() {
    }

    /**
     * An explorer stopped: every device it had found is lost through it. Does nothing before the
     * explorer was attached.
     */
    public static void reportAllLost(Discoverable explorer, DiscoveryHandle handle, DeviceStore registrar) {
        // A missing handle, or a registrar of any other type, ends the call with nothing reported.
        if (handle == null || !(registrar instanceof RegistrarService)) {
            return;
        }
        DiscoveryStore store = ((RegistrarService) registrar).deviceStore;
        ArrayList found = new ArrayList();
        // The store monitor is taken before each record's, and devices are only collected here;
        // deviceLost runs after both locks are released, so the handle's callbacks never run while
        // these monitors are held.
        synchronized (store) {
            for (Map.Entry entry : (Iterable<Map.Entry>) store.stores.entrySet()) {
                DeviceServicesRecord record = (DeviceServicesRecord) entry.getValue();
                synchronized (record) {
                    if (record.getEnabledServiceNames().contains(explorer.getId())) {
                        found.add(record.getMergedDevice());
                    }
                }
            }
        }
        for (Object device : found) {
            handle.deviceLost(explorer, (Device) device);
        }
    }

    /**
     * A device already known by its record is seen again. When the manager takes it as a change,
     * its known services are reported again too (withServices).
     */
    public static void reportFoundAgain(Device device, DiscoveryStore store, DiscoveryHandle handle, Discoverable explorer,
            boolean withServices) {
        // Services are reported only when deviceFound returns true, withServices is set and store
        // is not null; otherwise only the device itself is reported.
        boolean updated = handle.deviceFound(explorer, device);
        if (updated && withServices && store != null) {
            for (ServiceDescription service : (List<ServiceDescription>) store.getServicesOf(device.uuid)) {
                handle.onServiceAdded(explorer, service, device);
            }
        }
    }
}
