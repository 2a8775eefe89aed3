package logging;

/**
 * The name Connection calls the SDK log by; everything is Logger2's.
 */
public final class Log extends Logger2 {
    private Log() {
    }
}
