package com.bumptech.glide;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.devicedb.Device;
import app.devicedb.DeviceStore;
import app.devicedb.ServiceDescription;
import app.discovery.DeviceServicesRecord;
import app.discovery.Discoverable;
import app.discovery.DiscoveryStore;
import app.discovery.RegistrarService;
import discovery.DiscoveryHandle;

/**
 * Code that R8 outlined from the explorers into one class (R8 name, not Glide's).
 */
public final class c_2 {
    private c_2() {
    }

    /**
     * An explorer stopped: every device it had found is lost through it. Does nothing before the
     * explorer was attached.
     */
    public static void e(Discoverable explorer, DiscoveryHandle handle, DeviceStore registrar) {
        if (handle == null || !(registrar instanceof RegistrarService)) {
            return;
        }
        DiscoveryStore store = ((RegistrarService) registrar).deviceStore;
        ArrayList found = new ArrayList();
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
    public static void l(Device device, DiscoveryStore store, DiscoveryHandle handle, Discoverable explorer,
            boolean withServices) {
        boolean updated = handle.deviceFound(explorer, device);
        if (updated && withServices && store != null) {
            for (ServiceDescription service : (List<ServiceDescription>) store.getServicesOf(device.uuid)) {
                handle.onServiceAdded(explorer, service, device);
            }
        }
    }
}
