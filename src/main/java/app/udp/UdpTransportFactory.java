package app.udp;

import java.net.DatagramSocket;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Map;

import logging.Logger2;

import app.devicedb.Device;
import app.devicedb.DiscoveryUtils;
import app.devicedb.Route;

import transport.Channel;
import transport.ChannelAttributes;
import transport.ChannelOption;
import transport.ExtendedChannel;
import transport.HostSpec;

import events.NetworkCallback;

import wire.ProtocolWriteException;
import wire.Transport;
import wire.ServerTransport;
import android.text.TextUtils;

/**
 * UDP transport factory class wrapper
 */
public final class UdpTransportFactory implements ExtendedChannel {

    @Override
    public final String getName() {
        return "udp";
    }

    @Override
    public final boolean isSecure() {
        return false;
    }

    @Override
    public final void start() {
        Logger2.info("TUDPTransportFactory", "UDP Transport factory started", null);
    }

    @Override
    public final void stop() {
        Logger2.info("TUDPTransportFactory", "UDP Transport factory stopped", null);
    }

    @Override
    public final ChannelAttributes getAttributes() {
        // Marks the channel as a data channel with the reliability flag set to false, matching
        // plain datagrams that may be lost or reordered.
        ChannelAttributes attributes = new ChannelAttributes();
        Map<ChannelOption, Object> map = attributes.attributes;
        ChannelOption option = ChannelOption.DATA_CHANNEL;
        Boolean value = Boolean.TRUE;
        map.put(option, value);

        ChannelOption optionDataChannelReliability = ChannelOption.DATA_CHANNEL_RELIABILITY;
        Boolean valueInOrderDelivery = Boolean.FALSE;
        map.put(optionDataChannelReliability, valueInOrderDelivery);

        return attributes;
    }

    @Override
    public final ServerTransport getDirectServerChannel() {
        return null;
    }

    @Override
    public final ServerTransport getServerChannel() {
        return null;
    }

    @Override
    public final Route createRoute(String s, Transport transport) {
        return null;
    }

    @Override
    public final Route getLocalRoute() {
        return null;
    }

    @Override
    public final String describeHost(Route route) {
        return null;
    }

    @Override
    public final String buildTransportName(ServerTransport communicationChannelSpec, boolean allowLoopbackAddress) {
        throw new UnsupportedOperationException("Operation not yet implemented");
    }

    @Override
    public final Route resolveHost(final String path) throws ProtocolWriteException {
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        // URI.create throws IllegalArgumentException for a malformed string, and a scheme other
        // than "udp" is rejected with ProtocolWriteException.
        URI uri = URI.create(path);
        if (!"udp".equals(uri.getScheme())) {
            throw new ProtocolWriteException("Communication channel id :" + uri.getScheme() + " is not supported by " + this);
        }
        String hostName = uri.getHost();
        // The URI host is treated as a device uuid and looked up in the device database, not
        // resolved as a network host name.
        Device device = DiscoveryUtils.deviceForUuid(hostName);
        if (device == null || device.routes == null || !device.routes.containsKey("inet")) {
            throw new ProtocolWriteException("Device :" + hostName + " is not reacheable");
        }
        Route route = (Route) device.routes.get("inet");
        Route instance = new Route(route);
        instance.setPort(uri.getPort());
        instance.setSecurePort(-1);
        return instance;
    }

    @Override
    public final Transport createConnection(final HostSpec spec) {
        return this.openConnection(spec);
    }

    @Override
    public final Transport openConnection(final HostSpec finalSpec) {
        // A spec without a host route means the caller wants to receive, so an unopened server
        // transport is returned.
        Route route = finalSpec.host;
        if (route == null) {
            return new UdpServerTransport();
        }
        final String firstOption = route.ipv4;
        final String secondOption = route.ipv6;
        if (TextUtils.isEmpty(firstOption) && TextUtils.isEmpty(secondOption)) {
            return null;
        }
        // IPv4 is preferred whenever both addresses are present; null is returned only when both
        // are empty.
        if (!TextUtils.isEmpty(firstOption)) {
            return new UdpClientTransport(firstOption, route.port);
        }
        if (!TextUtils.isEmpty(secondOption)) {
            return new UdpClientTransport(secondOption, route.port);
        }
        return null;
    }

    @Override
    public final boolean isAvailable() {
        return false;
    }

    @Override
    public final String describeConnection(Transport transport) throws ProtocolWriteException {
        // Only server transports can be described, because only they bind a local port that peers
        // can address.
        if (transport instanceof UdpServerTransport) {
            try {
                // The local port is only known once the server transport has been opened.
                DatagramSocket socket = ((UdpServerTransport) transport).socket;
                int port = socket == null ? -1 : socket.getLocalPort();
                // A transport never opened or already closed has no socket, and
                // DatagramSocket.getLocalPort returns -1 once the socket is closed; both are
                // rejected here.
                if (port == -1) {
                    throw new ProtocolWriteException("Transport doesn't contain a valid port");
                }
                return new URI("udp", null, DiscoveryUtils.localUuid(), port, null, null, null).toString();
            } catch (URISyntaxException e) {
                throw new ProtocolWriteException("Could not create a String connection info", e);
            }
        }
        throw new ProtocolWriteException("Unsupported class as param");
    }

    @Override
    public final void setCallback(NetworkCallback networkCallback) {
    }

    @Override
    public final int compareTo(Object o) {
        // Orders channels by the difference of their attribute priorities, so a negative result
        // places this channel before the other.
        Channel channel = (Channel) o;
        ChannelAttributes myAttrs = getAttributes();
        ChannelAttributes otherAttrs = channel.getAttributes();
        return myAttrs.getPriority() - otherAttrs.getPriority();
    }
}
