/*
 * Static holder of the shared executors. execute is the single entry point, and submit,
 * submitTask, post and runTask only forward to it. For the length of each run, the pool thread
 * takes the job's name and then gets its earlier name back. All threads come from
 * NamedThreadFactory as daemons, so idle pools do not keep the process alive.
 */
package app.concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * The SDK's shared background threads. Named jobs run at once on a growing pool, and the thread
 * carries the job's name while it runs; timed jobs run on executor (also called scheduler). All
 * threads belong to threadGroup, as do the verifier dispatcher threads. The mDNS explorer's jobs
 * (named "JmdnsManager_...") run one at a time in the order given, as its manager expects.
 */
public final class ExecutorHolder {
    public static final ThreadGroup threadGroup = new ThreadGroup("WhisperPlay");
    public static final ScheduledExecutorService executor =
            Executors.newScheduledThreadPool(1, new NamedThreadFactory("WhisperPlay_Timer"));
    /**
     * scheduler is the same object as executor, so jobs scheduled on either one share its single
     * thread.
     */
    public static final ScheduledExecutorService scheduler = executor;
    public static final ExecutorService workers = Executors.newCachedThreadPool(new NamedThreadFactory("WhisperPlay_Worker"));
    public static final ExecutorService jmdnsWorker = Executors.newSingleThreadExecutor(new NamedThreadFactory("WhisperPlay_Worker"));

    private ExecutorHolder() {
    }

    /**
     * The queue is chosen by the name's prefix. Any name without "JmdnsManager_" goes to the
     * cached pool, which creates a new thread whenever none is idle.
     */
    public static void execute(final String name, final Runnable runnable) {
        (name.startsWith("JmdnsManager_") ? jmdnsWorker : workers).execute(() -> {
            Thread thread = Thread.currentThread();
            String previous = thread.getName();
            thread.setName(name);
            try {
                runnable.run();
            } finally {
                // The finally block restores the name even when the job throws, so a reused thread
                // does not keep a stale name.
                thread.setName(previous);
            }
        });
    }

    public static void submit(String name, Runnable runnable) {
        execute(name, runnable);
    }

    public static void submitTask(String name, Runnable runnable) {
        execute(name, runnable);
    }

    public static void post(String name, Runnable runnable) {
        execute(name, runnable);
    }

    public static void runTask(String name, Runnable runnable) {
        execute(name, runnable);
    }
}
