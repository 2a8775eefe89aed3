package app.devicedb;

import java.util.HashMap;

import app.filter.FilterMatcher;
import codecutil.CallCodec;
import protocol.Protocol;
import rpc.Iface;
import rpc.ProtocolException;

/**
 * Client of the endpoint discovery service ("amzn.endpoint") on a connection. CALLS lists its calls
 * as the service's processor (app.proxy.ProxyFactory, kind 17) serves them. A failed call throws
 * its ProtocolException unchecked.
 */
public final class DiscoveryClient implements Iface, DiscoveryService {
    public static final String[] CALLS = {
            "subscribe", "MC", "",
            "refreshSearch", "MC", "b",
            "unsubscribe", "FC", "",
    };

    public final Protocol inputProtocol;
    public final Protocol outputProtocol;
    public int seqId;

    public DiscoveryClient(Protocol protocol) {
        this.inputProtocol = protocol;
        this.outputProtocol = protocol;
    }

    private Object call(String name, Object... args) {
        try {
            return CallCodec.call(this.inputProtocol, this.outputProtocol, ++this.seqId, CALLS, name, args);
        } catch (ProtocolException e) {
            throw rethrow(e);
        }
    }

    @Override
    public final void subscribe(HashMap filter, DeviceCallback callback) {
        call("subscribe", filter, callback);
    }

    @Override
    public final boolean refreshSearch(HashMap filter, DeviceCallback callback) {
        return (Boolean) call("refreshSearch", filter, callback);
    }

    @Override
    public final void unsubscribe(FilterMatcher filter, DeviceCallback callback) {
        call("unsubscribe", filter, callback);
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
