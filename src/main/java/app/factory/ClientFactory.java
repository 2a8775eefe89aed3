/*
 * Client factory that builds an app.simpleplayer.Client over the protocol it is given, using that
 * one protocol object for both input and output.
 */
package app.factory;

import app.simpleplayer.Client;
import protocol.Protocol;

/**
 * Makes RPC clients by kind; kind 18 makes the client of a remote player.
 */
public final class ClientFactory implements rpc.ClientFactory {
    public final int kind;
    public final Object owner;

    public ClientFactory(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object getClient(Protocol protocol) {
        return new Client(protocol, protocol);
    }
}
