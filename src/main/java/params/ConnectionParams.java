/*
 * Bundles the four values one connection attempt needs into fields that are all final. The
 * constructor stores each reference exactly as given, with no checks, so any of them may be null.
 */
package params;

import app.devicedb.Device;
import app.devicedb.ServiceDescription;
import app.connection.ConnectionConfig;

/**
 * What one connection attempt is made to: device, service, channel and options.
 */
public final class ConnectionParams {
    public final Device device;
    public final ServiceDescription description;
    public final String channel;
    public final ConnectionConfig config;

    public ConnectionParams(Device device, ServiceDescription description, String channel, ConnectionConfig config) {
        this.device = device;
        this.description = description;
        this.channel = channel;
        this.config = config;
    }
}
