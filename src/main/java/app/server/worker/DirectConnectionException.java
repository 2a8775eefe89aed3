package app.server.worker;

/**
 * Wrapper class for exceptions thrown in fetching direct connection information
 */
@SuppressWarnings("serial")
public final class DirectConnectionException extends Exception {

    public DirectConnectionException(Exception exception) {
        // The original exception is kept as the cause, so logs show its stack trace.
        super("Failed to get direct connection information", exception);
    }
}
