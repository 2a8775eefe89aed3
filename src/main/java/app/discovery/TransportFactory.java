package app.discovery;

import protocol.BinaryProtocol;
import protocol.Protocol;
import protocol.ProtocolFactory;
import wire.Transport;

public final class TransportFactory implements ProtocolFactory {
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
    public final Protocol getProtocol(final Transport transport) {
        return new BinaryProtocol(transport, framed, strict);
    }
}
