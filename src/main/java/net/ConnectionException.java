/*
 * All three constructors pass type on to ProtocolWriteException. With no message given, one is
 * built from the type, such as "Connection failed, type 1007"; with a cause, the message is the
 * cause's toString, or null when the cause is null.
 */
package net;

import wire.ProtocolWriteException;

/**
 * A failed connection. type is the reason: -1 unknown, 1 no route, 2 device unreachable, an HTTP
 * status such as 401, 414 or 505 when the other end answered with it, 1006 alternate server,
 * 1007 timeout, 1011 no server, 1012 server not reachable on this channel.
 */
public final class ConnectionException extends ProtocolWriteException {
    public ConnectionException(int type) {
        super(type, "Connection failed, type " + type);
    }

    public ConnectionException(int type, String message) {
        super(type, message);
    }

    public ConnectionException(int type, Throwable cause) {
        super(type, cause == null ? null : cause.toString(), cause);
    }
}
