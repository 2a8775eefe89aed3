/*
 * Runs tasks one at a time, in submission order, on one worker thread. Each task is wrapped in a
 * CallbackFutureTask, so the future returned by submit can carry a listener.
 */
package app.player;

import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Executor that queues tasks and performs them sequentially using exactly one thread.
 */
public final class SingleThreadExecutor extends ThreadPoolExecutor {

    public SingleThreadExecutor(PlayerDevice resource) {
        // With one core and maximum thread and an unbounded queue, extra calls wait in line rather
        // than being rejected.
        super(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue());
    }

    @Override
    public final RunnableFuture newTaskFor(Runnable command, Object value) {
        return (RunnableFuture)new CallbackFutureTask(command, value);
    }

    @Override
    public final RunnableFuture newTaskFor(Callable callable) {
        return (RunnableFuture)new CallbackFutureTask(callable);
    }

    @Override
    public final void finalize() {
        // When the executor is finalized, shutdown still lets tasks already queued run.
        this.shutdown();

    }
}
