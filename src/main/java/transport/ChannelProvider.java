package transport;

import com.bumptech.glide.f_2;

import wire.Transport;

/**
 * A Channel that hands out transports and f_2 channels to the service of a given id, with a
 * given timeout.
 */
public interface ChannelProvider extends Channel {
    Transport createPipe(int timeout, String serviceId);

    Transport createStream(int timeout, String serviceId);

    f_2 getClientChannel(int timeout, String serviceId);

    f_2 getServerChannel(int timeout, String serviceId);
}
