package app.transport2;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A named pool of threads that runs Tasks and can cancel the ones still running when it shuts
 * down.
 */
public final class WorkerPool {
    public final String name;
    public final Set activeTasks = Collections.synchronizedSet(new HashSet());
    public ExecutorService executor;

    public WorkerPool(String name) {
        this.name = name;
    }

    /**
     * Starts threads threads. With rejectWhenBusy a task is refused when no thread is free;
     * otherwise it waits in a queue.
     */
    public final synchronized void start(int threads, boolean rejectWhenBusy) {
        if (this.executor != null) {
            return;
        }
        this.executor = new ThreadPoolExecutor(threads, threads, 0L, TimeUnit.MILLISECONDS,
                rejectWhenBusy ? new SynchronousQueue<Runnable>() : new LinkedBlockingQueue<Runnable>(),
                runnable -> new Thread(runnable, this.name));
    }

    public final void submit(final Task task) {
        this.executor.execute(() -> {
            this.activeTasks.add(task);
            try {
                task.run();
            } finally {
                this.activeTasks.remove(task);
            }
        });
    }

    /**
     * Lets running tasks finish for gracePeriod ms, then cancels them and waits up to
     * joinTimeout ms more.
     */
    public final void shutdown(long gracePeriod, long joinTimeout) {
        ExecutorService executor;
        synchronized (this) {
            executor = this.executor;
            this.executor = null;
        }
        if (executor == null) {
            return;
        }
        executor.shutdown();
        try {
            if (!executor.awaitTermination(gracePeriod, TimeUnit.MILLISECONDS)) {
                Object[] tasks = this.activeTasks.toArray();
                for (Object task : tasks) {
                    ((Task) task).cancel();
                }
                executor.shutdownNow();
                executor.awaitTermination(joinTimeout, TimeUnit.MILLISECONDS);
            }
        } catch (InterruptedException e) {
            executor.shutdownNow();
            Thread.currentThread().interrupt();
        }
    }
}
