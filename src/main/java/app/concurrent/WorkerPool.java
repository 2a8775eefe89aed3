/*
 * Fixed-size pool built on ThreadPoolExecutor. start creates the executor once, submit records
 * each task in tasks while it runs, and shutdown detaches the executor, waits, then cancels
 * whatever is still recorded. The executor reference is read and swapped under the pool's own
 * monitor, while activeTasks and threadsInUse are guarded by lock. Because start only checks for a
 * null executor, the pool can be started again after shutdown.
 */
package app.concurrent;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.dispatch.MultiHandler;

/**
 * A named pool of threads that runs Tasks and can cancel the ones still running when it shuts
 * down. running is true from start to shutdown; activeTasks is null once the pool is shut down.
 * threadsInUse and activeTasks change together under lock.
 */
public final class WorkerPool {
    public final String name;
    public final String tag;
    public final Object lock = new Object();
    public Set activeTasks = new HashSet();
    public final AtomicInteger threadsInUse = new AtomicInteger();
    public int totalThreads;
    public boolean running;
    public ExecutorService executor;
    /**
     * Counts and records the running tasks (MultiHandler's executor role, type 17).
     */
    public final MultiHandler tasks = new MultiHandler(this);

    public WorkerPool(String name) {
        this.name = name;
        this.tag = "TaskExecutor_" + name;
    }

    /**
     * Starts threads threads. With rejectWhenBusy a task is refused when no thread is free;
     * otherwise it waits in a queue.
     */
    public final synchronized void start(int threads, boolean rejectWhenBusy) {
        // A second start on a running pool is ignored, even with a different thread count or queue
        // mode. init and setConcurrency are this same call.
        if (this.executor != null) {
            return;
        }
        // Core and maximum size are both threads, so the pool never grows. With a
        // SynchronousQueue, execute is rejected while every thread is busy. With the unbounded
        // LinkedBlockingQueue, a busy pool never causes a rejection. Every thread is named just
        // name, with no number.
        this.executor = new ThreadPoolExecutor(threads, threads, 0L, TimeUnit.MILLISECONDS,
                rejectWhenBusy ? new SynchronousQueue<Runnable>() : new LinkedBlockingQueue<Runnable>(),
                runnable -> new Thread(runnable, this.name));
        synchronized (this.lock) {
            this.totalThreads = threads;
            // activeTasks is null after a shutdown, so a restart creates a fresh set.
            if (this.activeTasks == null) {
                this.activeTasks = new HashSet();
            }
        }
        this.running = true;
    }

    public final void init(int threads, boolean rejectWhenBusy) {
        start(threads, rejectWhenBusy);
    }

    public final void setConcurrency(int threads, boolean rejectWhenBusy) {
        start(threads, rejectWhenBusy);
    }

    /**
     * Runs the task on a pool thread. A full pool, or one not started or already shut down,
     * throws RejectedExecutionException.
     */
    public final void submit(final Task task) {
        ExecutorService executor;
        synchronized (this) {
            executor = this.executor;
        }
        if (executor == null) {
            throw new java.util.concurrent.RejectedExecutionException(this.name + " is not running");
        }
        executor.execute(() -> {
            // The task is added on the pool thread, so it counts as active only once it has
            // actually started. The finally block removes it even if run throws.
            this.tasks.addTask(task);
            try {
                task.run();
            } finally {
                this.tasks.removeTask(task);
            }
        });
    }

    public final void start(Task task) {
        submit(task);
    }

    public final void execute(Runnable runnable) {
        if (runnable instanceof Task) {
            submit((Task) runnable);
        } else {
            // A plain Runnable is wrapped in a Task named "execute" so it is tracked the same way
            // as other tasks.
            submit("execute", runnable);
        }
    }

    public final void submit(final String name, final Runnable runnable) {
        submit(new Task(name, this) {
            @Override
            public void execute() {
                runnable.run();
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
            // Clearing executor first makes any later submit fail at once and makes a second
            // shutdown return early.
            this.executor = null;
            this.running = false;
        }
        if (executor == null) {
            return;
        }
        executor.shutdown();
        try {
            // For example, with shutdown(500, 200) the tasks get 500 ms to finish. If any are
            // still running, each recorded task is cancelled, the threads are interrupted by
            // shutdownNow, and up to 200 ms more is waited.
            if (!executor.awaitTermination(gracePeriod, TimeUnit.MILLISECONDS)) {
                Object[] tasks;
                synchronized (this.lock) {
                    // The set is copied under lock, so the cancel calls run without holding it.
                    tasks = this.activeTasks.toArray();
                }
                for (Object task : tasks) {
                    ((Task) task).cancel();
                }
                executor.shutdownNow();
                executor.awaitTermination(joinTimeout, TimeUnit.MILLISECONDS);
            }
        } catch (InterruptedException e) {
            executor.shutdownNow();
            // The interrupt flag is set again so the caller still sees the interruption.
            Thread.currentThread().interrupt();
        } finally {
            synchronized (this.lock) {
                this.activeTasks = null;
                this.threadsInUse.set(0);
            }
        }
    }
}
