package transport;

import wire.ServerTransport;

import wire.Transport;

/**
 * A Channel that hands out transports and ServerTransport channels to the service of a given id, with a
 * given timeout.
 */
public interface ChannelProvider extends Channel {
    Transport createPipe(int timeout, String serviceId);

    Transport createStream(int timeout, String serviceId);

    ServerTransport getClientChannel(int timeout, String serviceId);

    ServerTransport getServerChannel(int timeout, String serviceId);
}
