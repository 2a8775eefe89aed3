/*
 * Holds one callback's connection state: the current client Connection, a single-threaded executor
 * whose thread is named CallbackConnectionCache_Data, and an active flag. CallbackConnectionTask
 * locks this object, reads active before connecting, and swaps in a new client after reconnecting.
 */
package app.discovery;

import app.devicedb.DeviceCallback;
import rpc.ClientFactory;
import app.connection.Connection;
import app.concurrent.ExecutorHolder;
import app.concurrent.NamedThreadFactory;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

// caches client proxy objects
public final class CallbackConnectionCache {
    /**
     * Replaced by CallbackConnectionTask whenever it reconnects, so later tasks pick up the newest
     * Connection.
     */
    public Connection client;
    final public ExecutorService executor;
    /**
     * Set true at construction; tasks skip connecting when it is false.
     */
    public boolean active;

    public CallbackConnectionCache(final DeviceCallback info, final ClientFactory factory) {

        client = new Connection(info, factory);
        final ScheduledExecutorService scheduler = ExecutorHolder.scheduler;
        executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("CallbackConnectionCache_Data"));

        active = true;
    }
}
