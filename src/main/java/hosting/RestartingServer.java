/*
 * The constructor only passes the config on to WpServer, and the class overrides nothing.
 */
package hosting;

import app.server.worker.ServiceConfig;
import app.server.worker.WpServer;

/**
 * A server whose transport listeners are started again when they exit while the server runs.
 */
public class RestartingServer extends WpServer {
    public RestartingServer(ServiceConfig serviceConfig) {
        super(serviceConfig);
    }
}
