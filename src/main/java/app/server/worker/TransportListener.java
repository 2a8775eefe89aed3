package app.server.worker;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.RejectedExecutionException;

import app.devicedb.DiscoveryUtils;
import app.devicedb.ServiceDescription;
import app.concurrent.Task;
import hosting.RestartingServer;
import logging.Logger2;
import logging.MetricType;
import rpc.Processor;
import transport.HttpTransport;
import wire.ProtocolWriteException;
import wire.Transport;
import wire.ServerTransport;
import android.text.TextUtils;

/**
 * Accepts connections for a single service id and hands each one to a ConnectionWorker on the
 * server's listenerExecutor.
 */
public final class TransportListener extends Task {
    public final Object transportLock = new Object();

    public ServerTransport transport;
    public final String serviceId;
    public final String serviceName;
    public final WpServer server;

    // One Per Remote Device related.
    public final Object policyLock = new Object();
    /**
     * Maps a remote device uuid to its current worker. It is null while the one-per-device policy
     * is off and is guarded by policyLock.
     */
    public HashMap connectionsById = null;

    // All known active connections
    public final CopyOnWriteArrayList activeConnections = new CopyOnWriteArrayList();

    // Lock used when forcing a client to disconnect
    public final Object queueLock = new Object();

    /**
     * Connections from this local device uuid are exempt from the one-per-device policy.
     */
    public final String localDeviceId = DiscoveryUtils.localUuid();

    /**
     * Boolean flag indicating that only one connection is allowed per device.
     */
    public boolean onePerDevice = false;

    public TransportListener(WpServer server, ServerTransport transport, String serviceId, String serviceName) {
        // Task name example: serviceId "s1" and serviceName "n" give "svr_s1_n".
        super("svr_" + serviceId + "_" + serviceName, null);
        this.server = server;
        this.transport = transport;
        this.serviceId = serviceId;
        this.serviceName = serviceName;
    }

    /**
     * Worker entry point.
     */
    @Override
    public final void execute() {
        Logger2.debug("WPServer", "Running transport listener for: " + serviceId, null);

        // check if the service Id should enforce one connection per device
        refreshOnePerDeviceState();

        try {
            // Start the receiver
            transport.listen();
        } catch (ProtocolWriteException err) {
            Logger2.error("WPServer", "Error occurred during listening.", err);
            Logger2.debug("WPServer", "Exiting transport listener: " + serviceId, null);
            // Returns before the restart logic, so a listener whose receiver fails to start is not
            // restarted. The receiver is shut down and cleared so that cancel does not wait.
            transport.close();
            synchronized (transportLock) {
                transport = null;
                transportLock.notifyAll();
            }
            return;
        }

        int failureCount = 0;

        try {
            while (!(this.server.stopped)) {
                boolean failed = false;
                Transport inputTransport = null;
                try {
                    inputTransport = transport.accept();

                    Processor targetService = server.findProcessorById(serviceId).getProcessor();

                    // Collect the direct connection info of the accepted transport.
                    WpServer.applyDirectConnectionInfo(server, inputTransport, serviceId);

                    if (targetService != null) {
                        ConnectionWorker worker = new ConnectionWorker(this, serviceId, inputTransport, targetService);
                        // If the connection policy is set to ONE_PER_REMOTE_DEVICE, interrupt
                        // Connections from the same device before executing the new one.
                        if (!enforceOnePerDevice(worker)) {
                            this.server.listenerExecutor.execute(worker);
                        } else {
                            // A duplicate was interrupted but may still hold an executor slot, so
                            // execution is retried until the old worker exits.
                            executeWithRetry(worker);
                        }
                        activeConnections.add(worker);
                    }
                } catch (DirectConnectionException err) {
                    if (inputTransport instanceof HttpTransport) {
                        HttpTransport httpTransport = (HttpTransport) inputTransport;
                        httpTransport.responseCode = 507;

                    }
                    failed = true;
                    if (!this.server.stopped) {
                        // Log the failure and increase failure count.
                        failureCount++;
                        Logger2.warning("WPServer", "Transport error occurred during acceptance of message. #Failure :" + failureCount, err);
                    }

                    // If failureCount > 10 stop the server, otherwise keep accepting new requests.
                    if (failureCount > 10) {
                        Logger2.warning("WPServer", "Failure :" + failureCount
                                + " exceeded max retries at :10. Stopping server.", null);
                        // exit
                        break;
                    }
                } catch (RejectedExecutionException err) {
                    // Rejections are not counted toward failureCount. The client gets 503 and the
                    // connection is closed.
                    Logger2.error("WPServer", "Failed to execute connection, too many connections active. sid="
                            + serviceId + " Error Message :" + err.getMessage(), null);
                    if (inputTransport instanceof HttpTransport) {
                        HttpTransport httpTransport = (HttpTransport) inputTransport;
                        httpTransport.responseCode = 503;

                    }
                    failed = true;
                    this.server.dumpConnectionInfos("doRun(): RejectedExecutionException");
                } catch (Exception err) {
                    if (inputTransport instanceof HttpTransport) {
                        HttpTransport httpTransport = (HttpTransport) inputTransport;
                        httpTransport.responseCode = 500;

                    }
                    failed = true;
                    if (!this.server.stopped) {
                        // Log the failure and increase failure count.
                        failureCount++;
                        Logger2.warning("WPServer", "Transport error occurred during acceptance of message. #Failure :" + failureCount, err);
                    }

                    // If failureCount > 10 stop the server, otherwise keep accepting new requests.
                    if (failureCount > 10) {
                        Logger2.warning("WPServer", "Failure :" + failureCount
                                + " exceeded max retries at :10. Stopping server.", null);
                        // exit
                        break;
                    }
                } finally {
                    // Close the accepted connection when its handling failed.
                    if (inputTransport != null && failed) {
                        // After a successful handoff the worker owns the transport and closes it
                        // in its own finally block.
                        inputTransport.close();
                    }
                }
            }
        } finally {
            // Shutdown the receiver
            transport.close();
            // Clearing transport and notifying releases doInterrupt, which waits on transportLock
            // for this.
            synchronized (transportLock) {
                transport = null;
                transportLock.notifyAll();
            }
        }

        Logger2.debug("WPServer", "Exiting transport listener: " + serviceId, null);

        // Restart the listener if the server is not shutting down and restarts services on exit.
        synchronized (this.server) {
            Logger2.debug("WPServer", "ServerTransport Exited :" + serviceId + ". Server stopped? :" +
                    this.server.stopped +
                    ". Restart On Exit? :" +
                    (this.server instanceof RestartingServer), null);

            // Restarts only when the server is still running and is a RestartingServer. A new
            // listener is started for each service whose sid equals this serviceId.
            if (!this.server.stopped &&
                    (this.server instanceof RestartingServer)) {
                if (this.server.localServers != null) {
                    // remove from local servers array
                    this.server.localServers.remove(this);

                    // iterate over the services and find the specific entry
                    for (ServiceListener service : (List<ServiceListener>) this.server.services) {
                        ServiceDescription config = service.getDescription();

                        if ((config != null) &&
                                (!TextUtils.isEmpty(config.name))) {
                            if (config.name.equals(this.serviceId)) {
                                // create a new TransportListener for the service
                                TransportListener listener = this.server.createTransport(service, this.serviceName, config);
                                // add the listener to the internal server list
                                this.server.localServers.add(listener);

                                Logger2.debug("WPServer", "Attempting a restart of the service since restartOnFailure is set :" + serviceId, null);
                                // queue new listener in the listenerExecutor worker pool
                                this.server.listenerExecutor.execute(listener);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Called from external thread to interrupt the worker.
     */
    @Override
    public final void cancel() {
        synchronized (transportLock) {
            if (transport != null) {
                // Interrupt the Server's transport
                transport.interrupt();
                // Wait for the transport operation to finish.
                try {
                    // Waits at most 6666 ms for the run loop to clear transport. wait releases
                    // transportLock so that loop can take it.
                    transportLock.wait(6666L);
                } catch (InterruptedException err) {
                    Logger2.error("WPServer",
                            "Exception when waiting for server transport to interrupt", err);
                }
            }

            // Interrupt all connections
            Iterator iter = activeConnections.iterator();
            while (iter.hasNext()) {
                ConnectionWorker worker = (ConnectionWorker) iter.next();
                Logger2.debug("WPServer", worker + " is interrupted", null);
                worker.cancel();
            }
        }
    }

    /**
     * Enforces one connection per device policy. Checks the worker's connection
     * and interrupts any other with the same remote device UUID.
     *
     * @param worker
     *            The connection to check for duplicates
     * @return true if a duplicate is found and interrupted, otherwise false
     */
    public final boolean enforceOnePerDevice(ConnectionWorker worker) {
        // Where to put the connection in the ONE_PER_REMOTE_DEVICE policy map.
        HttpTransport keyConn = null;
        ConnectionWorker inUse = null;

        if (onePerDevice) {
            if (worker.connection instanceof HttpTransport) {
                HttpTransport currentConn = (HttpTransport) worker.connection;

                if (!localDeviceId.equals(currentConn.remoteDevice.uuid)) {
                    keyConn = currentConn;
                }
            }
        }

        // with the CONNECTION_POLICY_ONE_PER_REMOTE_DEVICE policy
        // enabled and connection received from a remote device
        if (keyConn != null) {
            HttpTransport conn;
            String key;

            // Register the new worker and get the one it replaces.
            synchronized (policyLock) {
                if (connectionsById != null) {
                    // put returns the previous worker for the same uuid, and the new worker
                    // replaces it under policyLock in one step.
                    inUse = (ConnectionWorker) connectionsById.put(keyConn.remoteDevice.uuid, worker);
                }
            }

            if (inUse != null) {
                // A duplicate connection has been found, interrupt it
                conn = (HttpTransport) inUse.connection;

                Logger2.metric("ONE_PER_REMOTE_DEVICE_" + serviceId, MetricType.COUNTER, 1.0);

                key = conn.remoteDevice.uuid;

                Logger2.debug("WPServer",
                        String.format(
                                "CONNECTION_POLICY_ONE_PER_REMOTE_DEVICE Interrupting client: UUID: %s Service Id: %s, Connection Id: %s Channel: %s ",
                                key, serviceId, conn.connectionId, conn.channel), null);

                // Interrupts outside policyLock. The old worker's removeConnection compares
                // identity, so the new entry survives.
                inUse.cancel();

                return true;
            }
        }

        return false;
    }

    /**
     * Executes the worker, waiting on the queue lock and retrying up to 5 times while it is rejected.
     * A worker that never runs leaves the policy map and RejectedExecutionException is thrown.
     */
    public final void executeWithRetry(ConnectionWorker worker) {
        int cnt = 0;
        // Up to 5 attempts with 500 ms waits, about 2.5 s in all. After the fifth rejection the
        // caller answers 503 and closes the connection.
        while (cnt < 5) {
            try {
                this.server.listenerExecutor.execute(worker);
                break;
            } catch (RejectedExecutionException err) {
                synchronized (queueLock) {
                    try {
                        // May be woken early by a finishing worker. An InterruptedException is
                        // ignored and still uses up an attempt.
                        queueLock.wait(500L);
                    } catch (InterruptedException interrupted) {
                    }
                }
                cnt++;
            }
        }
        if (cnt == 5) {
            removeConnection(this, worker);
            throw new RejectedExecutionException("Thread pool full after 5 attempts");
        }
    }

    public final void refreshOnePerDeviceState() {
        boolean currentPolicy = (server.remoteServiceIds.contains(serviceId));

        // check if the state of connection policy has changed
        if (currentPolicy != onePerDevice) {
            Logger2.info("WPServer", "STR.setConnectionPolicyOnePerRemoteDevice() enabled=" + currentPolicy + " service Id: " + serviceId, null);

            onePerDevice = currentPolicy;

            // create/destroy map leaving any current connections in their current state
            // all new connections will be subject to the policy.

            synchronized (policyLock) {
                connectionsById = (currentPolicy) ? new HashMap() : null;
            }
        }
    }

    /**
     * Remove a connection from the one-per-device map
     *
     * @param listener
     *            The listener that owns the map.
     * @param worker
     *            A running ConnectionWorker to remove.
     */
    public static void removeConnection(TransportListener listener, ConnectionWorker worker) {
        // One per device policy entry to be removed (if present)
        HttpTransport match = null;

        if (listener.onePerDevice) {
            if (worker.connection instanceof HttpTransport) {
                HttpTransport conn = (HttpTransport) worker.connection;
                String fdid = conn.remoteDevice.uuid;

                // Uses the same local-device exemption as enforceOnePerDevice, so only entries
                // that could have been added are looked up.
                if (!listener.localDeviceId.equals(fdid)) {
                    match = conn;
                }
            }
        }

        if (match != null) {
            synchronized (listener.policyLock) {
                // Remove from the duplicate client map
                if ((listener.connectionsById != null)
                        && (worker == (ConnectionWorker) listener.connectionsById.get(match.remoteDevice.uuid))) {
                    listener.connectionsById.remove(match.remoteDevice.uuid);
                }
            }
        }
    }
}
