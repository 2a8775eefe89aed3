package transport;

import java.util.Hashtable;

import wire.ProtocolWriteException;
import wire.Transport;

/**
 * Reports itself open but throws on every read or write, while open and close do nothing. Only the
 * address is kept.
 */
public final class UnreadableStream extends Transport {
    public final String address;
    public static final Hashtable registry = new Hashtable<>();

    public UnreadableStream(String address) {
        super();
        this.address = address;
    }

    @Override
    public final void close() {
    }

    @Override
    public final boolean isOpen() {
        return true;
    }

    @Override
    public final void open() {
    }

    @Override
    public final int read(byte[] buf, int offset, int len) throws ProtocolWriteException {
        throw new ProtocolWriteException("Should not be read!!");
    }

    @Override
    public final void write(byte[] buf, int offset, int len) throws ProtocolWriteException {
        throw new ProtocolWriteException("Should not be written to!!");
    }
}
