package app.discovery;

import protocol.BinaryProtocol;
import protocol.Protocol;
import app.rpc.protocol.TransportProvider;
import wire.Transport;

public final class TransportFactory implements TransportProvider {
    final public boolean framed;
    final public boolean strict;

    /**
     * Defaults to framed false, strict true.
     */
    public TransportFactory() {
        this(false, true);
    }

    public TransportFactory(final boolean framed, final boolean strict) {
        this.framed = framed;
        this.strict = strict;
    }

    /**
     * Every call wraps the transport in a new BinaryProtocol, even when framed is false.
     */
    @Override
    public final Protocol createTransport(final Transport transport) {
        return new BinaryProtocol(transport, framed, strict);
    }
}
