/*
 * Lets one call use separate input and output protocols. Errors from reading or writing the
 * transport pass straight through to the caller.
 */
package rpc;

import java.io.IOException;

import protocol.Protocol;

/**
 * The server side of a service: serves one incoming call read from in and writes any reply to
 * out. Returns false when the call's arguments failed to decode, which ends the connection.
 */
public interface Processor {
    boolean process(Protocol in, Protocol out) throws IOException, ProtocolException;
}
