/*
 * Returns the stub as a plain Object made on a protocol that is already connected.
 */
package rpc;

import protocol.Protocol;

/**
 * Makes the client stub of one service on a connected protocol.
 */
public interface ClientFactory {
    Object getClient(Protocol protocol);
}
