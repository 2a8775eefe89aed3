package app.discovery;

import protocol.Protocol;
import framing.FramedTransport;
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
     * Every call wraps the transport in a new FramedTransport, even when framed is false.
     */
    @Override
    public final Protocol createTransport(final Transport transport) {
        return new FramedTransport(transport, framed, strict);
    }
}
