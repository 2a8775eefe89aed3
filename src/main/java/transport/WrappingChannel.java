package transport;

import wire.ServerTransport;

import wire.ProtocolWriteException;

/**
 * Forwards close, interrupt and listen to wrapped. The final overrides keep subclasses from changing that
 * forwarding.
 */
public abstract class WrappingChannel extends ServerTransport {
    public final ServerTransport wrapped;

    public WrappingChannel(ServerTransport wrapped) {
        super();
        this.wrapped = wrapped;
    }

    @Override
    public final void close() {
        this.wrapped.close();
    }

    @Override
    public final void interrupt() {
        this.wrapped.interrupt();
    }

    @Override
    public final void listen() throws ProtocolWriteException {
        this.wrapped.listen();
    }
}
