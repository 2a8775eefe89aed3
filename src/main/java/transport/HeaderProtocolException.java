/*
 * Header parse error that also keeps the byte that broke the expected format, such as a wrong
 * first byte.
 */
package transport;

import protocol.ProtocolViolationException;

public final class HeaderProtocolException extends ProtocolViolationException {
    public final byte receivedByte;

    public HeaderProtocolException(byte receivedByte, String s) {
        super(s, 0);
        this.receivedByte = receivedByte;
    }
}
