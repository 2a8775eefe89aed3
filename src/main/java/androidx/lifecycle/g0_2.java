package androidx.lifecycle;

import java.util.HashMap;

/**
 * Registry of the in-process servers (R8 name): service id to its listening
 * MemoryServerTransport. Users lock on this object around every use of the map.
 */
public final class g0_2 {
    public final HashMap a = new HashMap();
}
