package transport;

import com.bumptech.glide.f_2;

import wire.ProtocolWriteException;
import wire.Transport;

/**
 * Refuses every accept with a ProtocolWriteException; g and o do nothing.
 */
public final class NoAcceptChannel extends f_2 {
    @Override
    public final Transport e() throws ProtocolWriteException {
        throw new ProtocolWriteException("Can\'t accept connections with this transport.");
    }

    @Override
    public final void g() {
    }

    @Override
    public final void o() {
    }
}
