package transport;

import wire.ServerTransport;

import wire.ProtocolWriteException;
import wire.Transport;

/**
 * Refuses every accept with a ProtocolWriteException; close and listen do nothing.
 */
public final class NoAcceptChannel extends ServerTransport {
    @Override
    public final Transport acceptImpl() throws ProtocolWriteException {
        throw new ProtocolWriteException("Can\'t accept connections with this transport.");
    }

    @Override
    public final void close() {
    }

    @Override
    public final void listen() {
    }
}
