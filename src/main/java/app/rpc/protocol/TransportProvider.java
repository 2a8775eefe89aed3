package app.rpc.protocol;

import protocol.Protocol;
import wire.Transport;

/**
 * Makes the protocol a server speaks on each connection it accepts.
 */
public interface TransportProvider {
    Protocol createTransport(Transport transport);
}
