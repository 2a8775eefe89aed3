package app.tcp;

import java.net.URI;
import java.util.concurrent.ConcurrentHashMap;

import wire.ServerTransport;

import app.devicedb.DiscoveryUtils;
import app.devicedb.Route;
import events.NetworkCallback;
import logging.Logger2;
import transport.Channel;
import transport.ChannelAttributes;
import transport.ChannelProvider;
import transport.ExtendedChannel;
import transport.HostSpec;
import wire.ProtocolWriteException;
import wire.Transport;
import android.text.TextUtils;

/**
 * The "inet" channel: TCP on one address of this device. Other devices reach this one through its
 * server channel (getServerChannel(), whose port the local inet route carries); connections to
 * them go to the host and port of their inet route. As a provider it also serves a service on a
 * port of its own, found by the service id.
 */
public final class TcpTransportFactory implements ExtendedChannel, ChannelProvider {
    /**
     * Service id to the port its server transport listens on.
     */
    public static final ConcurrentHashMap<String, Integer> ports = new ConcurrentHashMap<String, Integer>();
    /**
     * This address is passed to every server transport and is used as the local route's IPv4.
     * createStream connects to it too, so service streams stay on this device.
     */
    public final String address;
    /**
     * Set only inside the synchronized getServerChannel(), so concurrent first callers still share
     * one instance.
     */
    public TcpServerTransport server;

    public TcpTransportFactory(String address) {
        this.address = address;
    }

    @Override
    public final String getName() {
        return "inet";
    }

    @Override
    public final boolean isSecure() {
        return false;
    }

    @Override
    public final boolean isAvailable() {
        return true;
    }

    @Override
    public final void start() {
        Logger2.info("TTcpTransportFactory", "TCP transport factory started on " + this.address, null);
    }

    @Override
    public final void stop() {
        Logger2.info("TTcpTransportFactory", "TCP transport factory stopped", null);
    }

    @Override
    public final ChannelAttributes getAttributes() {
        return new ChannelAttributes();
    }

    /**
     * The server socket other devices connect to, made on first use.
     */
    @Override
    public final synchronized ServerTransport getServerChannel() {
        if (this.server == null) {
            this.server = new TcpServerTransport(this.address, null);
        }
        return this.server;
    }

    /**
     * No server for direct application connections here.
     */
    @Override
    public final ServerTransport getDirectServerChannel() {
        return null;
    }

    /**
     * This device's route on the channel: its address and the port of its server channel.
     */
    @Override
    public final Route getLocalRoute() {
        Route route = new Route();
        route.setIpv4(this.address);
        // The cast holds because getServerChannel() only ever stores a TcpServerTransport.
        route.setPort(((TcpServerTransport) getServerChannel()).getPort());
        return route;
    }

    @Override
    public final Route createRoute(String name, Transport transport) {
        return null;
    }

    @Override
    public final String describeHost(Route route) {
        return "tcp://" + route.ipv4 + ":" + route.port;
    }

    @Override
    public final String buildTransportName(ServerTransport serverTransport, boolean secure) {
        // Unlike describeHost, the name carries this device's uuid where the address would be,
        // followed by the server transport's port.
        return "tcp://" + DiscoveryUtils.localUuid() + ":" + ((TcpServerTransport) serverTransport).getPort();
    }

    @Override
    public final String describeConnection(Transport transport) throws ProtocolWriteException {
        throw new ProtocolWriteException("Unsupported class as param");
    }

    @Override
    public final Route resolveHost(String host) throws ProtocolWriteException {
        URI uri = URI.create(host);
        if (!"tcp".equals(uri.getScheme())) {
            throw new ProtocolWriteException("Communication channel id :" + uri.getScheme() + " is not supported by " + this);
        }
        Route route = new Route();
        route.setIpv4(uri.getHost());
        route.setPort(uri.getPort());
        return route;
    }

    @Override
    public final void setCallback(NetworkCallback callback) {
    }

    @Override
    public final Transport createConnection(HostSpec spec) {
        // Both names return an unopened transport, and no socket exists until its open() is
        // called.
        return openConnection(spec);
    }

    /**
     * To the route's primary host, else its secondary one; null when it has neither.
     */
    @Override
    public final Transport openConnection(HostSpec spec) {
        Route route = spec.host;
        // IPv4 wins when present, e.g. ipv4 "" and ipv6 "fe80::1" pick "fe80::1". A null or empty
        // value in both gives null, not a transport.
        String host = TextUtils.isEmpty(route.ipv4) ? route.ipv6 : route.ipv4;
        if (TextUtils.isEmpty(host)) {
            return null;
        }
        return new TcpTransport(host, route.port, spec.connectTimeout, spec.timeoutMs);
    }

    @Override
    public final ServerTransport getServerChannel(int timeout, String serviceId) {
        // Every call makes a new server transport for that service id on this factory's address;
        // it is not cached like the shared one.
        return new TcpServerTransport(this.address, serviceId);
    }

    @Override
    public final ServerTransport getClientChannel(int timeout, String serviceId) {
        return getServerChannel(timeout, serviceId);
    }

    @Override
    public final Transport createStream(int timeout, String serviceId) {
        Integer port = ports.get(serviceId);
        // An unregistered service still gets a transport, with port -1, so the failure only shows
        // when open() throws "Connection refused". The one timeout serves as both connect and read
        // limit.
        return new TcpTransport(this.address, port == null ? -1 : port, timeout, timeout);
    }

    @Override
    public final Transport createPipe(int timeout, String serviceId) {
        return createStream(timeout, serviceId);
    }

    @Override
    public final int compareTo(Object o) {
        // The difference of priorities orders channels ascending, e.g. priorities 1 and 3 give -2,
        // so the first sorts earlier.
        return getAttributes().getPriority() - ((Channel) o).getAttributes().getPriority();
    }
}
