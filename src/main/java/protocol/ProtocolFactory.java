/*
 * Turns the transport of an accepted connection into the protocol that reads and writes on it.
 */
package protocol;

import wire.Transport;

/**
 * Makes the protocol a server speaks on each connection it accepts.
 */
public interface ProtocolFactory {
    Protocol getProtocol(Transport transport);
}
