/*
 * Adds nothing: a call such as Logger2.error runs Logger's static method.
 */
package logging;

/**
 * The name most of the SDK calls its log by; everything is Logger's.
 */
public final class Logger2 extends Logger {
    private Logger2() {
    }
}
