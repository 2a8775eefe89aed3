// Stand-in for WorkManager's Scheduler, the type DelayedWorkTracker keeps.
package app.scheduling;

public interface Scheduler {
}
