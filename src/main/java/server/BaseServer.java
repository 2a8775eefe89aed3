/*
 * Holds what every server shares. A TransportFactory is made per server as its input protocol
 * factory, and started is false until a subclass sets it.
 */
package server;

import app.discovery.TransportFactory;
import app.server.worker.ServiceConfig;
import protocol.ProtocolFactory;

/**
 * A server of RPC services: its configuration, the protocol it reads requests in (the binary
 * protocol), and whether it has been started.
 */
public abstract class BaseServer {
    public final ServiceConfig config;
    public final ProtocolFactory inputProtocolFactory = new TransportFactory();
    /**
     * Nothing in this class sets it.
     */
    public boolean started;

    public BaseServer(ServiceConfig config) {
        this.config = config;
    }
}
