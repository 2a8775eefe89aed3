/*
 * Root of the RPC error types here, which ApplicationException and ProtocolViolationException
 * extend. The three constructors take a message, a cause, or both.
 */
package rpc;

/**
 * Base of every error raised while encoding, decoding or moving RPC data.
 */
public class ProtocolException extends Exception {
    public ProtocolException(String message) {
        super(message);
    }

    public ProtocolException(Throwable cause) {
        super(cause);
    }

    public ProtocolException(String message, Throwable cause) {
        super(message, cause);
    }
}
