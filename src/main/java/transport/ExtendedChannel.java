/*
 * Channel that also builds and opens connections from a HostSpec, resolves host strings to Routes
 * and describes hosts and connections as text. It hands out server channels, reports whether it is
 * secure and takes a NetworkCallback.
 */
package transport;

import wire.ServerTransport;

import app.devicedb.Route;
import events.NetworkCallback;
import wire.ProtocolWriteException;
import wire.Transport;

public interface ExtendedChannel extends Channel {
    String buildTransportName(ServerTransport serverTransport, boolean secure) throws ProtocolWriteException;

    Transport createConnection(HostSpec spec);

    Route createRoute(String name, Transport transport);

    String describeConnection(Transport transport) throws ProtocolWriteException;

    String describeHost(Route route);

    Route getLocalRoute();

    ServerTransport getDirectServerChannel();

    ServerTransport getServerChannel();

    boolean isSecure();

    Transport openConnection(HostSpec spec);

    Route resolveHost(String host) throws ProtocolWriteException;

    void setCallback(NetworkCallback callback);
}
