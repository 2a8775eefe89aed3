/*
 * One callback method; the settled TaskFuture itself is handed back to it.
 */
package app.control;

/**
 * Told when a call on a player has finished, failed or been cancelled.
 */
public interface TaskFutureListener {
    void futureIsNow(TaskFuture future);
}
