/*
 * Wraps only a ConnectionException, which serves as both the cause and the exception field.
 */
package exceptions;

import net.ConnectionException;

/**
 * The connection failed in a way that another attempt may cure.
 */
public final class RetryException extends Exception {
    public final Exception exception;

    public RetryException(ConnectionException exception) {
        super(exception);
        this.exception = exception;
    }
}
