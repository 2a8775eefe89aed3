package android.support.v4.media.session;

import wire.Transport;

/**
 * R8 name. The role used so far: a transport together with the id of the channel it runs on.
 */
public final class v_2 {
    public final Object n;
    public final Object k;

    public v_2(String channel, Transport transport) {
        this.n = channel;
        this.k = transport;
    }
}
