/*
 * Holds the input and output protocols of one player connection and a sequence id, which stays 0
 * until something sets it.
 */
package app.simpleplayer;

import protocol.Protocol;
import rpc.Iface;

/**
 * Client of a remote player: the protocols of its connection and the sequence id of the last
 * call. The calls themselves are DeviceOperations (app.player).
 */
public final class Client implements Iface {
    public final Protocol inputProtocol;
    public final Protocol outputProtocol;
    public int seqId;

    public Client(Protocol inputProtocol, Protocol outputProtocol) {
        this.inputProtocol = inputProtocol;
        this.outputProtocol = outputProtocol;
    }
}
