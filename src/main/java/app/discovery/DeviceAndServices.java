/*
 * Pairs a device with a map of its services. Both references are final and are set once by the
 * constructor, which takes a HashMap but stores it as a plain Map.
 */
package app.discovery;

import java.util.HashMap;
import java.util.Map;

import app.devicedb.Device;

public final class DeviceAndServices {
    public final Device device;
    public final Map services;

    public DeviceAndServices(Device device, HashMap services) {
        this.device = device;
        this.services = services;
    }
}
