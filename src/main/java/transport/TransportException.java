/*
 * ProtocolException built around another exception, which is passed straight to the superclass
 * constructor.
 */
package transport;

import rpc.ProtocolException;

public final class TransportException extends ProtocolException {
    public TransportException(Exception e) {
        super(e);
    }
}
