/*
 * Serves remote calls to the endpoint discovery service: process passes each request to
 * CallCodec.serve with DiscoveryService.CALLS and this target, and invoke maps the call name onto
 * subscribe, refreshSearch or unsubscribe.
 */
package app.proxy;

import java.io.IOException;
import java.util.HashMap;

import app.devicedb.DeviceCallback;
import app.devicedb.DiscoveryService;
import app.filter.FilterMatcher;
import codecutil.CallCodec;
import protocol.Protocol;
import rpc.Processor;
import rpc.ProtocolException;

/**
 * A processor by kind; kind 17 serves the endpoint discovery service
 * (app.devicedb.DiscoveryService) to remote callers, its calls as DiscoveryService.CALLS lists
 * them. Within the process the service is also reached as an object through the "cache" channel.
 */
public final class DiscoveryServiceProcessor implements Processor, CallCodec.Target {
    public final Object target;
    public final int kind;

    public DiscoveryServiceProcessor(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final boolean process(Protocol in, Protocol out) throws IOException, ProtocolException {
        return CallCodec.serve(in, out, DiscoveryService.CALLS, this);
    }

    @Override
    public final Object invoke(String name, Object[] a) {
        // The target is cast on each call, so a wrong type fails at the first call rather than at
        // construction.
        DiscoveryService service = (DiscoveryService) this.target;
        switch (name) {
            case "subscribe":
                service.subscribe((HashMap) a[0], (DeviceCallback) a[1]);
                return null;
            case "refreshSearch":
                return service.refreshSearch((HashMap) a[0], (DeviceCallback) a[1]);
            default:
                // Any name other than the two above goes to unsubscribe, whose first argument is a
                // FilterMatcher rather than the HashMap the other two calls take.
                service.unsubscribe((FilterMatcher) a[0], (DeviceCallback) a[1]);
                return null;
        }
    }
}
