/*
 * Transport failure that extends the RPC layer's ProtocolException and adds a numeric kind. The
 * constructors that take no type leave it at 0, unknown.
 */
package wire;

import rpc.ProtocolException;

/**
 * A transport failure. type tells the kind: 0 unknown, 1 not open, 2 already open, 3 timed out,
 * 4 end of stream; other layers use further codes.
 */
public class ProtocolWriteException extends ProtocolException {
    /**
     * Public and not final, so it can be changed after construction; Transport.readAll sets 4 when
     * the stream ends early.
     */
    public int type;

    public ProtocolWriteException(String message) {
        super(message);
    }

    public ProtocolWriteException(String message, Throwable cause) {
        super(message, cause);
    }

    public ProtocolWriteException(Throwable cause) {
        super(cause);
    }

    public ProtocolWriteException(int type, String message) {
        super(message);
        this.type = type;
    }

    public ProtocolWriteException(int type, String message, Throwable cause) {
        super(message, cause);
        this.type = type;
    }
}
