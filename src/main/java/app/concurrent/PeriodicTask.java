/*
 * Wraps a job with timing and error logging for a scheduler. initialDelayMillis and periodMillis
 * are only stored here for whatever code schedules the task. The elapsed time is logged as a
 * COUNTER metric after every run, whether the run failed or not.
 */
package app.concurrent;

import logging.Logger2;
import logging.MetricType;

/**
 * A job run again and again by a scheduler. Each run is timed, and the time is recorded as the
 * metric metricPrefix + name.
 */
public final class PeriodicTask implements Runnable {
    public final long initialDelayMillis;
    public final long periodMillis;
    public final Runnable job;
    public final String metricPrefix;
    public final String name;

    public PeriodicTask(long initialDelayMillis, long periodMillis, Runnable job, String metricPrefix, String name) {
        this.initialDelayMillis = initialDelayMillis;
        this.periodMillis = periodMillis;
        this.job = job;
        this.metricPrefix = metricPrefix;
        this.name = name;
    }

    /**
     * A failing run is logged, so the scheduler keeps running later ones.
     */
    @Override
    public final void run() {
        long start = System.currentTimeMillis();
        try {
            this.job.run();
        } catch (RuntimeException e) {
            Logger2.error("PeriodicTask", "Task " + this.name + " failed", e);
        }
        // For example, a run from 1000 to 1250 ms records 250 under metricPrefix + name.
        Logger2.metric(this.metricPrefix + this.name, MetricType.COUNTER, System.currentTimeMillis() - start);
    }
}
