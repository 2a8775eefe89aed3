/*
 * Writes the argument struct of a no-argument call, which in the binary protocol is a single stop
 * byte.
 */
package playback;

import protocol.Protocol;
import rpc.ProtocolException;

/**
 * The arguments of a player call that takes none (kind 0, e.g. getPosition): an empty struct.
 */
public final class RequestArgs {
    public final int kind;

    public RequestArgs(int kind) {
        this.kind = kind;
    }

    /**
     * The bytes written are the same whatever kind holds.
     */
    public final void write(Protocol protocol) throws ProtocolException {
        protocol.writeStructBegin();
        protocol.writeFieldStop();
        protocol.writeStructEnd();
    }
}
