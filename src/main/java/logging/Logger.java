package logging;

/**
 * The name WpServer calls the SDK log by; everything is Logger2's.
 */
public final class Logger extends Logger2 {
    private Logger() {
    }
}
