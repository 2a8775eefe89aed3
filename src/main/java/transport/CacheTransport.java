/*
 * Every transport the CacheChannelProvider makes is one of these, so callers of that channel must
 * not read or write it. The lifecycle calls succeed and leave no state to reset.
 */
package transport;

import java.util.Hashtable;

import wire.ProtocolWriteException;
import wire.Transport;

/**
 * The "cache" channel's transport to a service of this process, whose id is the address: no
 * bytes pass, a connection takes the service's object from registry, kept there by service id.
 * Reports itself open but throws on every read or write, while open and close do nothing. Only the
 * address is kept.
 */
public final class CacheTransport extends Transport {
    public final String address;
    /**
     * Static and shared by all instances. A Hashtable synchronizes each call and rejects null keys
     * and values with NullPointerException.
     */
    public static final Hashtable registry = new Hashtable<>();

    public CacheTransport(String address) {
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
