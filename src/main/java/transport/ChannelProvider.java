package transport;

import com.bumptech.glide.f_2;

import wire.Transport;

/**
 * A Channel that hands out transports and f_2 channels for a given mode and address string.
 */
public interface ChannelProvider extends Channel {
    Transport createPipe(int mode, String address);

    Transport createStream(int mode, String address);

    f_2 getClientChannel(int mode, String address);

    f_2 getServerChannel(int mode, String address);
}
