/*
 * Base class for work given to a WorkerPool. run only calls execute, so pool threads drive
 * subclasses through Runnable, and stop only calls cancel, which does nothing by default. A
 * subclass whose execute can be told to stop has to override cancel to do so.
 */
package app.concurrent;

/**
 * A job for a WorkerPool: execute() does the work, cancel() asks a running job to stop. The
 * server's tasks go by a name; the other ones by a kind.
 */
public abstract class Task implements Runnable {
    public final String name;

    /**
     * kind is a tag the subclass gives; nothing reads it.
     */
    public Task(int kind) {
        // With no name given, the task takes the simple name of its runtime class.
        this.name = getClass().getSimpleName();
    }

    public Task() {
        this(0);
    }

    /**
     * owner is not kept: a task is run by whatever pool it is handed to.
     */
    public Task(String name, Object owner) {
        this.name = name;
    }

    public abstract void execute();

    public void cancel() {
    }

    /**
     * Stops the task from another thread.
     */
    public final void stop() {
        cancel();
    }

    @Override
    public final void run() {
        execute();
    }
}
