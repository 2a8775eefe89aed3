package app.devicedb;

import java.util.List;
import java.util.Map;

import codecutil.CallCodec;
import protocol.Protocol;
import rpc.Iface;
import rpc.ProtocolException;

/**
 * Same protocols and sequence counter as ServiceClient; the calls are those of the callbacks the
 * platform reaches: the registrar's listener (serviceAdded, serviceRemoved and searchComplete are
 * one-way, discoveryComplete waits for its reply) and an endpoint discovery callback
 * (servicesUpdated and refreshComplete, one-way). CALLS lists them as codecutil.CallCodec sends
 * them.
 */
public final class ServiceClientBase implements Iface, DiscoveryListener {
    public static final String[] CALLS = {
            "serviceAdded", "DVs", "-",
            "serviceRemoved", "DVs", "-",
            "searchComplete", "s", "-",
            "discoveryComplete", "s", "",
            "servicesUpdated", "MLE", "-",
            "refreshComplete", "M", "-",
    };

    public final Protocol inputProtocol;
    public final Protocol outputProtocol;
    public int seqId;

    public ServiceClientBase(Protocol inputProtocol, Protocol outputProtocol) {
        this.inputProtocol = inputProtocol;
        this.outputProtocol = outputProtocol;
    }

    /**
     * A failed call throws its ProtocolException unchecked, as ServiceClient's calls do.
     */
    private void callUnchecked(String name, Object... args) {
        try {
            call(name, args);
        } catch (ProtocolException e) {
            throw rethrow(e);
        }
    }

    private void call(String name, Object... args) throws ProtocolException {
        CallCodec.call(this.inputProtocol, this.outputProtocol, ++this.seqId, CALLS, name, args);
    }

    @Override
    public final void onServiceAdded(Device device, ServiceDescription service, String explorerId) {
        callUnchecked("serviceAdded", device, service, explorerId);
    }

    @Override
    public final void onServiceRemoved(Device device, ServiceDescription service, String explorerId) {
        callUnchecked("serviceRemoved", device, service, explorerId);
    }

    @Override
    public final void onSearchComplete(String explorerId) {
        callUnchecked("searchComplete", explorerId);
    }

    /**
     * Returns once the listener has answered; an error answer is thrown.
     */
    @Override
    public final void onDiscoveryComplete(String explorerId) {
        callUnchecked("discoveryComplete", explorerId);
    }

    /**
     * The services matching a subscribed filter (given back as the subscriber wrote it).
     */
    public final void servicesUpdated(Map filter, List endpoints) throws ProtocolException {
        call("servicesUpdated", filter, endpoints);
    }

    /**
     * Every search a refresh of the filter waited on has ended.
     */
    public final void refreshComplete(Map filter) throws ProtocolException {
        call("refreshComplete", filter);
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
