/*
 * Stateless static calls straight to android.util.Log. The other names forward: warn goes to
 * warning, log to debug and recordMetric to metric, so each level has a single method that writes.
 */
package logging;

import android.util.Log;

/**
 * The SDK's log, written to android.util.Log under the caller's tag. Metrics are logged as lines
 * too.
 */
public class Logger {
    /**
     * t may be null, in which case the message is logged alone.
     */
    public static void debug(String tag, String message, Throwable t) {
        Log.d(tag, message, t);
    }

    public static void info(String tag, String message, Throwable t) {
        Log.i(tag, message, t);
    }

    public static void warning(String tag, String message, Throwable t) {
        Log.w(tag, message, t);
    }

    public static void warn(String tag, String message, Throwable t) {
        warning(tag, message, t);
    }

    public static void log(String tag, String message, Throwable t) {
        debug(tag, message, t);
    }

    public static void error(String tag, String message, Throwable t) {
        Log.e(tag, message, t);
    }

    public static void metric(String name, MetricType type, double value) {
        // Always logged at debug level under the tag Metrics: metric("scan", COUNTER, 1.0) writes
        // "scan COUNTER 1.0".
        Log.d("Metrics", name + " " + type + " " + value);
    }

    public static void recordMetric(String name, MetricType type, double value) {
        metric(name, type, value);
    }

    /**
     * android.util.Log needs no set-up, so there is nothing to wait for.
     */
    public static void ensureReady() {
    }

    /**
     * Each line is written at once, so there is nothing to flush either.
     */
    public static void flush() {
    }
}
