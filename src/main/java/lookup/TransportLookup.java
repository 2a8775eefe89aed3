/*
 * One static lookup: pick the channel name, fetch that channel's factory from ChannelRegistry, and
 * open an in-process stream to the service through it.
 */
package lookup;

import java.util.HashSet;

import android.support.v4.media.session.v_2;
import app.devicedb.ServiceDescription;
import channels.ChannelRegistry;
import transport.ChannelProvider;
import transport.CacheTransport;

/**
 * Finds the in-process transport to a service of this device.
 */
public final class TransportLookup {
    /**
     * Uses the channel asked for; without one, "cache" when the service's object is cached,
     * otherwise "memory". An excluded or unknown channel gives null.
     */
    public static v_2 findTransport(ServiceDescription description, String channel, int timeout, HashSet excluded) {
        String name = channel;
        if (name == null) {
            // For example, with no channel given and the service's name a key of
            // CacheTransport.registry, the name becomes "cache".
            name = CacheTransport.registry.containsKey(description.name) ? "cache" : "memory";
        }
        Object provider = ChannelRegistry.getInstance().channelFactories.get(name);
        // The exclusion is checked after the default is chosen, so an excluded default does not
        // fall back to the other channel. excluded must not be null.
        if (excluded.contains(name) || !(provider instanceof ChannelProvider)) {
            return null;
        }
        return new v_2(name, ((ChannelProvider) provider).createStream(timeout, description.name));
    }
}
