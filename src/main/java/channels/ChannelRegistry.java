package channels;

import java.util.HashMap;

import app.devicedb.DiscoveryUtils;
import app.transport.MemoryTransportFactory;
import app.udp.UdpTransportFactory;
import transport.Channel;
import transport.DefaultChannelProvider;
import transport.ExtendedChannel;

/**
 * The platform's channels by name ("memory", "cache", "udp") and its optional feature components
 * by class.
 */
public class ChannelRegistry {
    public static ChannelRegistry instance;

    public final HashMap channelFactories = new HashMap();
    public final HashMap providers = new HashMap();

    public ChannelRegistry() {
        addChannel(new MemoryTransportFactory());
        addChannel(new DefaultChannelProvider());
        addChannel(new UdpTransportFactory());
    }

    public static synchronized ChannelRegistry getInstance() {
        if (instance == null) {
            instance = new ChannelRegistry();
        }
        return instance;
    }

    public final void addChannel(Channel channel) {
        this.channelFactories.put(channel.getName(), channel);
    }

    /**
     * The name metrics of the platform's own services carry.
     */
    public String getServiceName() {
        return DiscoveryUtils.REGISTRAR_SID;
    }

    /**
     * The channel of that id if it reaches other devices, else null.
     */
    public final ExtendedChannel getChannelFactory(String id) {
        Object channel = this.channelFactories.get(id);
        return channel instanceof ExtendedChannel ? (ExtendedChannel) channel : null;
    }

    public final boolean hasProvider(Class feature) {
        return this.providers.containsKey(feature);
    }

    public final Object getProvider(Class feature) {
        return this.providers.get(feature);
    }
}
