package app.transport2;

/**
 * A job for a WorkerPool: execute() does the work, cancel() asks a running job to stop. The
 * server's tasks go by a name; the other ones by a kind.
 */
public abstract class Task implements Runnable {
    /**
     * Tag given by the subclass; nothing reads it.
     */
    public final int kind;
    public final String name;

    public Task(int kind) {
        this.kind = kind;
        this.name = getClass().getSimpleName();
    }

    public Task() {
        this(0);
    }

    /**
     * owner is not kept: a task is run by whatever pool it is handed to.
     */
    public Task(String name, Object owner) {
        this.kind = 0;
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
