package app.transport2;

/**
 * A job for a WorkerPool: execute() does the work, cancel() asks a running job to stop.
 */
public abstract class Task implements Runnable {
    /**
     * Tag given by the subclass; nothing reads it.
     */
    public final int kind;

    public Task(int kind) {
        this.kind = kind;
    }

    public abstract void execute();

    public void cancel() {
    }

    @Override
    public final void run() {
        execute();
    }
}
