/*
 * Raised for malformed input. BinaryProtocol uses type 2 for a negative length and type 4 for a
 * bad message version.
 */
package protocol;

import rpc.ProtocolException;

/**
 * Data on the wire that breaks the protocol's rules, or a call the protocol cannot serve. type
 * tells the kind: 0 unknown, 1 invalid data, 2 negative size, 3 size limit, 4 bad version.
 */
public class ProtocolViolationException extends ProtocolException {
    public final int type;

    public ProtocolViolationException(String message, int type) {
        super(message);
        this.type = type;
    }
}
