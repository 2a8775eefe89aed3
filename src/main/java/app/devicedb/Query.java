/*
 * A value object for registrar lookups. device and serviceId are fixed at construction, while
 * enabledOnly can change afterwards, together with its flag.
 */
package app.devicedb;

/**
 * Asks for one service id on one device, or for devices: those offering serviceId, all of them or,
 * with enabledOnly set (isSet[0]), only the ones an explorer sees.
 */
public class Query {
    public final Device device;
    public final String serviceId;
    public boolean enabledOnly;
    public final boolean[] isSet = new boolean[1];

    public Query(Device device, String serviceId) {
        this.device = device;
        this.serviceId = serviceId;
    }

    /**
     * The device-only form leaves serviceId null.
     */
    public Query(Device device) {
        this(device, null);
    }
}
