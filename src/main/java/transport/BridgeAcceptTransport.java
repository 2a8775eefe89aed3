package transport;

import java.io.IOException;

import wire.ProtocolWriteException;
import wire.Transport;

public final class BridgeAcceptTransport extends WrappingChannel {
    protected BridgeAcceptTransport() {
        super(null);
    }

    @Override
    public final Transport acceptImpl() throws IOException, ProtocolWriteException {
        // Opened before returning so the server side has already read the peer's optional Device.
        BridgeTransport transport = new BridgeTransport(this.wrapped.accept(), null, true);
        try {
            transport.open();
        } catch (Exception e) {
            // A failed handshake closes the accepted connection, which no caller gets to close.
            transport.close();
            throw e;
        }
        return transport;
    }
}
