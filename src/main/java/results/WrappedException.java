/*
 * The wrapped throwable is both the cause and a final field, so it can be read without getCause.
 */
package results;

/**
 * Carries an exception so that it can travel where only a result is expected.
 */
public final class WrappedException extends Exception {
    public final Throwable exception;

    public WrappedException(Throwable exception) {
        super(exception);
        this.exception = exception;
    }
}
