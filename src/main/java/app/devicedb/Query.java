package app.devicedb;

/**
 * Asks for one service id on one device.
 */
public class Query {
    public final Device device;
    public final String serviceId;

    public Query(Device device, String serviceId) {
        this.device = device;
        this.serviceId = serviceId;
    }
}
