/*
 * Plain mutable holder with no checks of its own. The Boolean fields are objects, so they start as
 * null rather than false, and every field except loadBalancerTimeout starts at its Java default.
 */
package app.connection;

import app.devicedb.Route;

/**
 * Options of a connection. channelPolicy "FILTERED_CHANNELS" tries the connection's channels in
 * turn; route replaces the device's route on the channel; loadBalancerTimeout -1 means none; a
 * data channel may be asked for, reliable or not; markTransport marks the transport as direct.
 */
public final class ConnectionConfig {
    public String channelPolicy;
    public Route route;
    public int connectTimeout;
    public int loadBalancerTimeout = -1;
    public Boolean dataChannel;
    public Boolean dataChannelReliability;
    public Boolean markTransport;
}
