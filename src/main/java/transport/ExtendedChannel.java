package transport;

import com.bumptech.glide.f_2;

import app.devicedb.Route;
import events.NetworkCallback;
import wire.ProtocolWriteException;
import wire.Transport;

/**
 * A Channel that also builds, opens and describes connections, and maps between host strings,
 * transports and Routes.
 */
public interface ExtendedChannel extends Channel {
    String buildTransportName(f_2 serverTransport, boolean secure) throws ProtocolWriteException;

    Transport createConnection(HostSpec spec);

    Route createRoute(String name, Transport transport);

    String describeConnection(Transport transport) throws ProtocolWriteException;

    String describeHost(Route route);

    Route getLocalRoute();

    f_2 getDirectServerChannel();

    f_2 getServerChannel();

    boolean isSecure();

    Transport openConnection(HostSpec spec);

    Route resolveHost(String host) throws ProtocolWriteException;

    void setCallback(NetworkCallback callback);
}
