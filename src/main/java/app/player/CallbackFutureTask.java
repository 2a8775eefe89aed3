/*
 * Wraps each task run by SingleThreadExecutor, so that when the task completes, fails or is
 * cancelled, the listener stored in the public field is told through futureIsNow.
 */
package app.player;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import app.control.TaskFuture;
import app.control.TaskFutureListener;

/**
 * Future task.
 *
 */
public final class CallbackFutureTask extends FutureTask implements TaskFuture {

    public TaskFutureListener listener;

    protected CallbackFutureTask() {
        super(null);
    }

    CallbackFutureTask(Runnable runnable, Object result) {
        super(runnable, result);
    }

    CallbackFutureTask(Callable callable) {
        super(callable);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final synchronized void done() {
        // The field is read once into a local, so the null check and the call see the same
        // listener.
        TaskFutureListener listener = this.listener;
        if (listener != null) {
            listener.futureIsNow(this);
        }
    }
}
