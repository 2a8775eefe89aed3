package app.devicedb;

import protocol.Protocol;
import rpc.Iface;

/**
 * Same protocols and sequence counter as ServiceClient, but defines no calls.
 */
public final class ServiceClientBase implements Iface {
    public final Protocol inputProtocol;
    public final Protocol outputProtocol;
    public int seqId;

    public ServiceClientBase(Protocol inputProtocol, Protocol outputProtocol) {
        this.inputProtocol = inputProtocol;
        this.outputProtocol = outputProtocol;
    }

}
