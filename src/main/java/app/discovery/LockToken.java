/*
 * Object that serves as a monitor for synchronization and, as a client factory, builds a
 * ServiceClientBase that uses the given protocol for both input and output.
 */
package app.discovery;

import app.devicedb.ServiceClientBase;
import protocol.Protocol;
import rpc.ClientFactory;

/**
 * An object used as a lock that is also a client factory by kind; kind 18 makes the clients of
 * registrar callbacks.
 */
public final class LockToken implements ClientFactory {
    public final int kind;

    public LockToken(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object getClient(Protocol protocol) {
        return new ServiceClientBase(protocol, protocol);
    }
}
