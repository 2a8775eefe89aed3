/*
 * Exposes the in-memory transports as a channel named "memory" that always reports itself
 * available and does nothing on start or stop. Every server transport and stream it creates shares
 * one static registry, so a client stream reaches whichever server is listening under the same
 * serviceId in this process. Server and client channels both produce a server transport, and pipes
 * are built exactly as streams.
 */
package app.transport;

import wire.ServerTransport;

import transport.Channel;
import transport.ChannelAttributes;
import transport.ChannelOption;
import transport.ChannelProvider;

import wire.Transport;

public final class MemoryTransportFactory implements ChannelProvider {
    /**
     * Static, so every factory instance and every transport it makes see the same
     * serviceId-to-server map.
     */
    public static final MemoryServerRegistry serverRegistry = new MemoryServerRegistry();

    @Override // transport.ChannelProvider
    public final void start() {
    }

    @Override // transport.ChannelProvider
    public final void stop() {
    }

    @Override // transport.ChannelProvider
    public final boolean isAvailable() {
        return true;
    }

    @Override // transport.ChannelProvider
    public final String getName() {
        return "memory";
    }

    @Override // transport.ChannelProvider
    public final ServerTransport getServerChannel(int timeoutMillis, String serviceId) {
        // Both kinds of channel yield a MemoryServerTransport with the same timeout handling.
        return getClientChannel(timeoutMillis, serviceId);
    }

    @Override // transport.ChannelProvider
    public final ServerTransport getClientChannel(int timeoutMillis, String serviceId) {
        // non-positive timeouts fall back to three hours
        if (timeoutMillis <= 0) {
            // 10800000 ms is 3 × 3600 × 1000.
            timeoutMillis = 10800000;
        }
        return new MemoryServerTransport(serverRegistry, serviceId, timeoutMillis);
    }

    @Override // transport.ChannelProvider, java.lang.Comparable
    public final int compareTo(Object o) {
        Channel channel = (Channel) o;
        // Orders by ascending priority. This provider's priority is 1, so against a channel of
        // priority 3 the result is -2 and this one sorts first.
        return getAttributes().getPriority() - channel.getAttributes().getPriority();
    }

    @Override // transport.ChannelProvider, transport.Channel
    public final ChannelAttributes getAttributes() {
        ChannelAttributes channelAttributes = new ChannelAttributes();
        // A new attributes object is built on each call, so a caller that changes it does not
        // alter what later calls return.
        channelAttributes.attributes.put(ChannelOption.PRIORITY, new Integer(1));
        return channelAttributes;
    }

    @Override // transport.ChannelProvider
    public final Transport createStream(int timeoutMillis, String serviceId) {
        // non-positive timeouts fall back to three hours
        if (timeoutMillis <= 0) {
            timeoutMillis = 10800000;
        }
        // true makes open on this end look up the registered server and pair with it.
        return new MemoryTransport(serverRegistry, serviceId, timeoutMillis, true);
    }

    @Override // transport.ChannelProvider
    public final Transport createPipe(int timeoutMillis, String serviceId) {
        return createStream(timeoutMillis, serviceId);
    }
}
