package rpc;

/**
 * Marks an RPC client stub.
 */
public interface Iface {
}
