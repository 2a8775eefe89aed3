/*
 * The counter belongs to each factory and is atomic, so names under one factory stay unique even
 * when threads are created concurrently. The first thread gets suffix 1.
 */
package app.concurrent;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Makes daemon threads in ExecutorHolder.threadGroup named prefix_1, prefix_2 and so on.
 */
public final class NamedThreadFactory implements ThreadFactory {
    public final String prefix;
    public final AtomicInteger count = new AtomicInteger();

    public NamedThreadFactory(String prefix) {
        this.prefix = prefix;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        Thread thread = new Thread(ExecutorHolder.threadGroup, runnable, this.prefix + "_" + this.count.incrementAndGet());
        thread.setDaemon(true);
        return thread;
    }
}
