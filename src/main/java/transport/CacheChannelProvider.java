/*
 * Supplies the "cache" channel. Both transport factories return a CacheTransport for the address
 * whatever the mode, both channel getters return one shared NoAcceptChannel, and the provider
 * always reports itself available with nothing to start or stop. Among providers it sorts by its
 * priority of 1.
 */
package transport;

import wire.ServerTransport;

import wire.Transport;

/**
 * Provider named "cache". Its transports refuse reads and writes, and its channels refuse accept.
 */
public final class CacheChannelProvider implements ChannelProvider {
    /**
     * Created by whichever getter runs first.
     */
    public static NoAcceptChannel noAcceptChannel;
    /**
     * Null until getAttributes() first runs, so read it through that getter.
     */
    public ChannelAttributes attributes;

    @Override
    public final int compareTo(Object o) {
        // Example: this provider (priority 1) against one with the default 10 gives 1 - 10 = -9,
        // so this one sorts first. An argument that is not a Channel throws ClassCastException.
        Channel other = (Channel)o;
        // Lower priority values sort first.
        return this.getAttributes().getPriority() - (other.getAttributes()).getPriority();
    }

    @Override
    public final ChannelAttributes getAttributes() {
        // Built lazily with priority 1. Without that entry, getPriority would report the default
        // 10.
        if(this.attributes == null) {
            ChannelAttributes created = new ChannelAttributes();
            this.attributes = created;
            created.attributes.put(ChannelOption.PRIORITY, new Integer(1));
        }

        return this.attributes;
    }

    @Override
    public final Transport createPipe(int mode, String address) {
        // mode is not used; each call returns a new CacheTransport that holds only the address.
        return new CacheTransport(address);
    }

    @Override
    public final Transport createStream(int mode, String address) {
        return new CacheTransport(address);
    }

    @Override
    public final ServerTransport getClientChannel(int mode, String address) {
        // One static NoAcceptChannel is shared by every instance and by both getters; mode and
        // address are ignored.
        if(CacheChannelProvider.noAcceptChannel == null) {
            CacheChannelProvider.noAcceptChannel = new NoAcceptChannel();
        }

        return CacheChannelProvider.noAcceptChannel;
    }

    @Override
    public final ServerTransport getServerChannel(int mode, String address) {
        if(CacheChannelProvider.noAcceptChannel == null) {
            CacheChannelProvider.noAcceptChannel = new NoAcceptChannel();
        }

        return CacheChannelProvider.noAcceptChannel;
    }

    @Override
    public final String getName() {
        return "cache";
    }

    @Override
    public final boolean isAvailable() {
        // start and stop are empty because its transports open nothing that needs setting up or
        // releasing.
        return true;
    }

    @Override
    public final void start() {
    }

    @Override
    public final void stop() {
    }
}
