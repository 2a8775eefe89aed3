/*
 * Keeps a registry of channels and feature components, shared across the process. Channels are
 * stored under their getName() and are looked up either as ExtendedChannel or as ChannelProvider,
 * giving null when the name is missing or the channel is of the other kind. Components sit in a
 * map keyed by class, and every has/get pair reads that same map. getInstance creates the shared
 * instance under the class lock, unless instance already holds one.
 */
package channels;

import java.util.HashMap;

import app.devicedb.DiscoveryUtils;
import app.transport.MemoryTransportFactory;
import app.udp.UdpTransportFactory;
import observers.ServiceObservers;
import platform.SettingsRegistry;
import transport.Channel;
import transport.ChannelProvider;
import transport.CacheChannelProvider;
import transport.ExtendedChannel;

/**
 * The platform's channels by name ("memory", "cache", "udp") and its optional feature components
 * by class. The platform's runtime (runtime.AppRuntime) is one; it takes the place of the plain
 * registry that getInstance makes when nothing else has.
 */
public class ChannelRegistry {
    /**
     * Read and set only by getInstance under the class lock; any non-null value already stored is
     * returned as it is.
     */
    public static ChannelRegistry instance;

    /**
     * A raw map from channel name to Channel; addChannel with a name that is already present
     * replaces the earlier entry.
     */
    public final HashMap channelFactories = new HashMap();
    public final HashMap providers = new HashMap();
    public final ServiceObservers observers = new ServiceObservers();
    public final Object settings = new SettingsRegistry();
    /**
     * Settings of the platform itself; there are none to change here.
     */
    public final Object config = new Object();

    /**
     * The three built-in channels are registered before a subclass constructor body runs, so a
     * subclass can replace one by adding a channel with the same name.
     */
    public ChannelRegistry() {
        addChannel(new MemoryTransportFactory());
        addChannel(new CacheChannelProvider());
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
     * The id the services hosted in this process are registered under (the app's package name);
     * null until a runtime knows it.
     */
    public String getLocalId() {
        return null;
    }

    /**
     * The channel of that id if it reaches other devices, else null.
     */
    public final ExtendedChannel getChannelFactory(String id) {
        Object channel = this.channelFactories.get(id);
        // The same entry can answer here and not in getChannel, or the other way round. E.g. a
        // channel that is only a ChannelProvider gives null here, but getChannel returns it.
        return channel instanceof ExtendedChannel ? (ExtendedChannel) channel : null;
    }

    public final ExtendedChannel getExtendedChannel(String id) {
        return getChannelFactory(id);
    }

    /**
     * The channel of that name, whatever it reaches; the first argument (a preferred provider
     * id) is not used.
     */
    public final ChannelProvider getChannel(String preferred, String name) {
        Object channel = this.channelFactories.get(name);
        return channel instanceof ChannelProvider ? (ChannelProvider) channel : null;
    }

    public final ChannelProvider getProvider(String preferred, String name) {
        return getChannel(preferred, name);
    }

    public final boolean hasProvider(Class feature) {
        return this.providers.containsKey(feature);
    }

    public final Object getProvider(Class feature) {
        return this.providers.get(feature);
    }

    public final boolean hasFactory(Class feature) {
        return hasProvider(feature);
    }

    public final Object getFactory(Class feature) {
        return getProvider(feature);
    }

    public final boolean hasComponent(Class feature) {
        return hasProvider(feature);
    }

    public final Object getComponent(Class feature) {
        return getProvider(feature);
    }

    public final boolean has(Class feature) {
        return hasProvider(feature);
    }

    public final Object get(Class feature) {
        return getProvider(feature);
    }
}
