/*
 * Implemented once for each kind of callback event. Both methods may throw ProtocolException,
 * which the caller has to handle.
 */
package app.connection;

import rpc.ProtocolException;

/**
 * One event for a registered callback: invoke makes the call on the callback's connected client,
 * connectFail is told the reason when no client could be had.
 */
public interface CallbackEvent {
    void invoke(Object client) throws ProtocolException;

    void connectFail(int reason) throws ProtocolException;
}
