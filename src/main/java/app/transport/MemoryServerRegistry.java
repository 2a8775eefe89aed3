/*
 * One plain HashMap with no synchronization of its own, so concurrent use depends on callers
 * locking this instance.
 */
package app.transport;

import java.util.HashMap;

/**
 * Registry of the in-process servers: service id to its listening MemoryServerTransport. Users
 * lock on this object around every use of the map.
 */
public final class MemoryServerRegistry {
    public final HashMap servers = new HashMap();
}
