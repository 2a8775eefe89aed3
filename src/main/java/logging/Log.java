/*
 * Has a private constructor; Logger's inherited static methods are called through this name.
 */
package logging;

/**
 * The name Connection calls the SDK log by; everything is Logger's.
 */
public final class Log extends Logger {
    private Log() {
    }
}
