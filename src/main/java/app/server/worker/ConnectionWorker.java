/*
 * Runs one accepted client connection on an executor thread. It records the connection's details
 * on the server, flushes HTTP headers, and binds the transport to the thread. It then loops the
 * processor over the connection's protocol until the processor returns false, the server stops, or
 * an exception ends it. The finally block removes the worker from the listener's one-per-device
 * map and active list, drops its ConnectionInfo and thread bindings, and closes the transport.
 * cancel closes the connection from another thread under the same lock used for the header flush.
 */
package app.server.worker;

import app.devicedb.DiscoveryUtils;
import app.concurrent.Task;
import logging.Logger2;
import protocol.BinaryProtocol;
import protocol.Protocol;
import rpc.Processor;
import rpc.ProtocolException;
import transport.HttpTransport;
import wire.ProtocolWriteException;
import wire.Transport;

/**
 * Executes the requests of a single client connection.
 */
public final class ConnectionWorker extends Task {
    public final Processor service;
    public final Transport connection;
    public final TransportListener listener;
    /**
     * Shared by the header flush in execute and the close in cancel, so the two never run at the
     * same time.
     */
    public final Object lock = new Object();

    public ConnectionWorker(TransportListener owningListener, String transportName, Transport newConnection,
            Processor service) {
        super(transportName, null);
        this.listener = owningListener;
        connection = newConnection;
        this.service = service;

    }

    /**
     * The worker mainloop.
     */
    @Override
    public final void execute() {
        // Only HTTP transports carry device and channel details, so other transports are neither
        // recorded here nor removed in unregisterConnectionInfo.
        if (connection instanceof HttpTransport) {
            HttpTransport target = (HttpTransport) connection;
            listener.server.
                    connectionInfos.add(new ConnectionInfo(target.remoteDevice.uuid, target.description.name,
                            target.connectionId, target.channel));
            Logger2.debug("WPServer", describe(true) + " count=" + listener.server.connectionInfos.size(), null);
        }

        synchronized (lock) {
            if (connection instanceof HttpTransport) {
                try {
                    if (connection.isOpen()) {
                        ((HttpTransport) connection).flushHeaders();
                    }
                } catch (ProtocolWriteException err) {
                    Logger2.error("WPServer", "Fail to flush the headers back", err);
                }
            }
        }

        // Binds the transport to this thread through both the thread-local and the thread-keyed
        // registry; both are cleared in finally, so the thread keeps no reference once this worker
        // ends.
        WpServer.localState.set(connection);
        WpServer.registry.put(Thread.currentThread(), connection);

        Transport inputTransport = null;
        Transport outputTransport = null;

        // Process request and return result
        try {
            inputTransport = connection;
            outputTransport = connection;

            // Non-HTTP transports keep the factory's protocol; HTTP transports replace it with
            // their cached protocol below.
            Protocol in = listener.server.inputProtocolFactory.getProtocol(inputTransport);

            if (connection instanceof HttpTransport) {
                HttpTransport t = (HttpTransport) connection;
                if (t.protocol == null) {
                    // The protocol is created once per transport and cached. A null or "bp" name
                    // selects BinaryProtocol; any other name goes to createProtocol.
                    t.protocol = t.protocolName != null && !"bp".equals(t.protocolName)
                            ? DiscoveryUtils.createProtocol(t.protocolName, t) : new BinaryProtocol(t);
                }
                in = t.protocol;
            }

            // The same protocol is used for input and output
            while (!listener.server.stopped) {
                // A false return is the normal end of the connection. stopped is only checked
                // between messages, so a message already in progress is finished.
                if (!service.process(in, in)) {
                    break;
                }
            }
        } catch (ProtocolWriteException err) {
            // Types 4 and 5 are closed without logging
            if (err.type != 5 &&
                    err.type != 4) {
                Logger2.warning("WPServer", "Client " + connection + " has died, closing silently.", err);
            }
        } catch (ProtocolException err) {
            Logger2.error("WPServer", "Thrift error occurred during processing of message.", err);
        } catch (Exception err) {
            Logger2.error("WPServer", "Error occurred during processing of message.", err);
        } finally {
            // The policy-map entry is removed only if it still maps to this worker, so an entry
            // already taken over by a newer worker from the same device survives.
            TransportListener.removeConnection(listener, this);
            listener.activeConnections.remove(ConnectionWorker.this);
            unregisterConnectionInfo();
            WpServer.registry.remove(Thread.currentThread());
            WpServer.localState.remove();
            if (inputTransport != null) {
                inputTransport.close();
            }
            // Both locals refer to the same transport, so this branch is skipped and the transport
            // is closed once.
            if (outputTransport != inputTransport && outputTransport != null) {
                outputTransport.close();
            }
        }

        // Wakes executeWithRetry callers waiting on queueLock, since this finished worker may have
        // freed an executor slot.
        if (listener.onePerDevice) {
            synchronized (listener.queueLock) {
                listener.queueLock.notifyAll();
            }
        }
    }

    /**
     * Async interrupt because we don't have access to this thread.
     */
    @Override
    public final void cancel() {
        synchronized (lock) {
            try {
                // The worker thread is not interrupted; closing its transport is the only stop
                // signal given here.
                connection.close();
            } catch (Exception err) {
                Logger2.warning("WPServer", "Failed to interrupt connection.", err);
            }
        }
    }

    /**
     * For diagnostic purpose
     *
     * @param start true for start or false for end
     * @return description of connection(s)
     */
    public final String describe(boolean start) {
        if (connection instanceof HttpTransport) {
            HttpTransport target = (HttpTransport) connection;
            return String.format(
                    "WorkerProcess: %s UUID: %s Service Id: %s, Connection Id: %s Channel: %s ",
                    (start ? "Starting" : "Closing"),
                    target.remoteDevice.uuid, target.description.name, target.connectionId,
                    target.channel);
        }
        return "WorkerProcess:";
    }

    /**
     * Removes the connection info of this worker from the server and logs the remaining count.
     */
    public final void unregisterConnectionInfo() {
        if (connection instanceof HttpTransport) {
            HttpTransport target = (HttpTransport) connection;
            // A new ConnectionInfo built from the same four fields equals the one added in
            // execute, so this removes that record.
            listener.server.connectionInfos.remove(new ConnectionInfo(target.remoteDevice.uuid, target.description.name,
                    target.connectionId, target.channel));
            Logger2.debug("WPServer", describe(false) + " count=" + listener.server.connectionInfos.size(), null);
        }
    }
}
