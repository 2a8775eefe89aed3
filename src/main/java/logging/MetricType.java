/*
 * Logger.metric prints the constant's name in every metric line.
 */
package logging;

/**
 * How a metric value is applied: counted, or starting, stopping or dropping a timer.
 */
public enum MetricType {
    COUNTER,
    START_TIMER,
    STOP_TIMER,
    REMOVE_TIMER
}
