/*
 * One static method. It checks that a channel provider exists, asks the provider for a server
 * transport under the service's name, and wraps that transport unless it is a NoAcceptChannel.
 * Both missing cases throw ProtocolWriteException with type 1, naming the service.
 */
package communication;

import wire.ServerTransport;

import app.devicedb.ServiceDescription;
import transport.ChannelProvider;
import transport.NoAcceptChannel;
import transport.WhisperLinkServerTransport;
import wire.ProtocolWriteException;

/**
 * Opens the server side of a service on one channel. Its connections carry the request header
 * that clients send first, so each is accepted as a WhisperLinkTransport; the cache channel
 * accepts none.
 */
public final class ServerTransports {
    private ServerTransports() {
    }

    public static ServerTransport openServerTransport(ServiceDescription description, ChannelProvider provider, int timeout)
            throws ProtocolWriteException {
        if (provider == null) {
            throw new ProtocolWriteException(1, "No channel to serve " + description.name + " on");
        }
        ServerTransport transport = provider.getServerChannel(timeout, description.name);
        if (transport == null) {
            throw new ProtocolWriteException(1, "Channel " + provider.getName() + " gives no server transport for " + description.name);
        }
        // A NoAcceptChannel never yields connections, so it is returned as is; every other
        // transport is wrapped together with the provider's name.
        return transport instanceof NoAcceptChannel ? transport : new WhisperLinkServerTransport(transport, provider.getName(), false);
    }
}
