/*
 * Runs one of three jobs chosen by mode. Mode 0 connects through the cache with retries and hands
 * the client proxy to a handler until the handler succeeds. Mode 1 connects once and invokes a
 * CallbackEvent on the proxy. Any other mode queues a refresh and schedules searches on the
 * discovery service. The two constructors fill the Object fields with different types and each
 * mode casts them back, so a mode only works with the constructor that stored the matching types.
 * Failures pass through logConnectFailure and then onConnectFailed, which hands a reason code to
 * the payload handler.
 */
package app.discovery;

import app.devicedb.DeviceCallback;
import app.devicedb.DiscoveryUtils;
import app.devicedb.ServiceClientBase;
import net.ConnectionException;
import app.filter.FilterMatcher;
import logging.Logger2;
import rpc.ProtocolException;
import wire.ProtocolWriteException;
import app.connection.CallbackEvent;
import app.connection.Connection;
import app.util.AppHelper;
import java.util.ArrayList;
import java.util.List;

// Runnable for threads executing call to callback listeners
public final class CallbackConnectionTask implements Runnable {
    /**
     * Selects the branch in run and onConnectFailed: 0, 1, or anything else.
     */
    public final int mode;
    /**
     * Either the connection listener or the EndpointDiscoveryService, depending on constructor.
     */
    public final Object owner;
    public final DeviceCallback registration;
    /**
     * Either the callback handler or the list of explorers, depending on constructor.
     */
    public final Object payload;
    /**
     * Either the CallbackConnectionCache or the FilterMatcher, depending on constructor.
     */
    public final Object target;

    /**
     * Stores the cache as target and the handler as payload. In onConnectFailed, mode 0 casts
     * payload to the handler type taken here, while any other mode casts it to CallbackEvent.
     */
    public CallbackConnectionTask(final android.support.v4.media.session.v_2 listener, final DeviceCallback info,
        final Object handler, final CallbackConnectionCache cache, final int type) {
        mode = type;
        owner = listener;
        registration = info;
        payload = handler;
        target = cache;
    }

    public CallbackConnectionTask(final EndpointDiscoveryService service, final DeviceCallback info,
        final FilterMatcher filter, final ArrayList<Discoverable> explorers) {

        // Mode is fixed at 2, so run falls to its default branch and calls scheduleSearches with
        // the filter as target and the explorer list as payload.
        mode = 2;
        owner = service;
        payload = explorers;
        target = filter;
        registration = info;
    }

    /**
     * Makes at most 3 connect attempts, each with a 2000 timeout. After each ProtocolException the
     * connection is closed and replaced by a new one, which becomes the cache's client once it
     * connects. If all attempts fail, it reports the last exception once and returns null.
     */
    public final ServiceClientBase connectWithRetry(final Connection connection) {
        // The lock is held on the connection passed in for the whole loop, including attempts made
        // on replacement connections.
        synchronized(connection) {
            int i = 0;
            ServiceClientBase result = null;
            Connection currentConnection = connection;
            ProtocolException lastException = null;
            // Example: attempt 0 throws, i becomes 1 and a fresh Connection is built; attempt 1
            // returns a proxy, the loop ends, and that fresh Connection becomes the cache's
            // client.
            while (i < 3 && result == null) {
                try {
                    Logger2.debug("CallbackConnectionCache", "Create client for service discovery callback: Retry= " + i, null);
                    result = (ServiceClientBase) currentConnection.connect(2000);
                } catch (ProtocolException e) {
                    lastException = e;
                    logConnectFailure(e, registration);
                    // Only ProtocolException is caught, so any other exception from connect leaves
                    // this method at once.
                    ++i;
                    // reconnect and try again
                    currentConnection.close();
                    currentConnection = new Connection(registration, new AppHelper(18));
                }
            }
            // The loop can exit with a null result only after three caught exceptions, so
            // lastException holds the third one here.
            if (result == null) {
                onConnectFailed(lastException);
            } else {
                ((CallbackConnectionCache) target).client = currentConnection;
            }
            return result;
        }
    }

    /**
     * Returns null without connecting when the cache is inactive. Otherwise it returns what
     * connectWithRetry yields, which is also null after three failed attempts.
     */
    public final ServiceClientBase getActiveClient() {
        synchronized(target) {
            final CallbackConnectionCache connectionCache = (CallbackConnectionCache) target;
            // Both blocks lock the same cache object, so this one re-enters the monitor already
            // held.
            synchronized(connectionCache) {
                if (connectionCache.active) {
                    return connectWithRetry(((CallbackConnectionCache) target).client);
                }
            }

            return null;
        }
    }

    /**
     * ConnectionException and ProtocolWriteException are logged with their type code and message,
     * and any other exception is logged with its stack trace. Both mode branches log the same way.
     */
    public final void logConnectFailure(final Exception e, final DeviceCallback info) {
        switch(mode) {
            case 0:
                if (e instanceof ConnectionException) {
                    Logger2.error("CallbackConnectionCache", "Exception (WPTException), when attempting to connect to callback:" +
                    DiscoveryUtils.describeCallback(info) + ", reason=" + (((ConnectionException)e).type) + ", message=" + e.getMessage(), null);
                } else if (e instanceof ProtocolWriteException) {
                    Logger2.error("CallbackConnectionCache", "Exception (TTransportException), when attempting to connect to callback:" +
                    DiscoveryUtils.describeCallback(info) + ", reason=" + (((ProtocolWriteException)e).type) + ", message=" + e.getMessage(), null);
                } else {
                    Logger2.error("CallbackConnectionCache", "Failed to connect to callback: " + DiscoveryUtils.describeCallback(info), e);
                }
                break;
            default:
                if (e instanceof ConnectionException) {
                    Logger2.error("CallbackConnectionCache", "Exception (WPTException), when attempting to connect to callback:" + DiscoveryUtils.describeCallback(info) + ", reason=" + (((ConnectionException)e).type) + ", message=" + e.getMessage(), null);
                } else if (e instanceof ProtocolWriteException) {
                    Logger2.error("CallbackConnectionCache", "Exception (TTransportException), when attempting to connect to callback:" + DiscoveryUtils.describeCallback(info) + ", reason=" + (((ProtocolWriteException)e).type) + ", message=" + e.getMessage(), null);
                } else {
                    Logger2.error("CallbackConnectionCache", "Failed to connect to callback: " + DiscoveryUtils.describeCallback(info), e);
                }
                break;

        }
    }

    /**
     * Only ConnectionException and ProtocolWriteException reach the handler. Any other exception,
     * and null, return at once without notifying anyone, and the exception's type code is the
     * reason passed on.
     */
    public final void onConnectFailed(final Exception e) {
        switch(mode) {
            case 0:
                int reason = 0;
                if (e instanceof ConnectionException) {
                    reason = ((ConnectionException)e).type;
                    // A ConnectionException with code 1006, or a ProtocolWriteException with code
                    // 1, also hands the registration to the owner listener before the handler is
                    // told.
                    if (((ConnectionException)e).type == 1006) {
                        final android.support.v4.media.session.v_2 connectionListener = (android.support.v4.media.session.v_2) owner;
                        connectionListener.M(registration);
                    }
                } else if (e instanceof ProtocolWriteException) {
                    reason = ((ProtocolWriteException)e).type;
                    if (((ProtocolWriteException)e).type == 1) {
                        final android.support.v4.media.session.v_2 connectionListener2 = (android.support.v4.media.session.v_2) owner;
                        connectionListener2.M(registration);
                    }
                } else {
                    return;
                }

                // A ProtocolException thrown by the handler is logged and not rethrown, so the
                // failure path ends here.
                try {
                    final androidx.appcompat.widget.v_2 clientHandler = (androidx.appcompat.widget.v_2) payload;
                    clientHandler.d(reason);
                } catch(ProtocolException ex) {
                    Logger2.error("CallbackConnectionCache", "handler.connectFail() throw exception", ex);
                }

                break;
            // Reached from mode 1; payload is cast to CallbackEvent and given the same reason code
            // as in mode 0.
            default:
                int reason2 = 0;
                if (e instanceof ConnectionException) {
                    reason2 = ((ConnectionException)e).type;
                    if (((ConnectionException)e).type == 1006) {
                        final android.support.v4.media.session.v_2 connectionListener3 = (android.support.v4.media.session.v_2) owner;
                        connectionListener3.M(registration);
                    }
                } else if (e instanceof ProtocolWriteException) {
                    reason2 = ((ProtocolWriteException)e).type;
                    if (((ProtocolWriteException)e).type == 1) {
                        final android.support.v4.media.session.v_2 connectionListener4 = (android.support.v4.media.session.v_2) owner;
                        connectionListener4.M(registration);
                    }
                } else {
                    return;
                }

                try {
                    final CallbackEvent callbackHandler = (CallbackEvent) payload;
                    callbackHandler.connectFail(reason2);
                } catch(ProtocolException ex) {
                    Logger2.error("CallbackConnectionCache", "handler.connectFail() throw exception", ex);
                }

                break;
        }
    }

    /**
     * Timed searches are enabled only when there are explorers. A RefreshRequest is always queued
     * and a search is always scheduled.
     */
    private void scheduleSearches() {
        try {
            final List<Discoverable> explorers = (List<Discoverable>) payload;
            // With an empty explorer list, updateItem is skipped but the refresh is still queued
            // below.
            if (!explorers.isEmpty()) {
                Logger2.debug("EndpointDiscoveryService", String.format("turn on timed active transport searches, same account: %b, explorers: %s",
                ((FilterMatcher) target).sameAccount.booleanValue(), explorers), null);
                final EndpointDiscoveryService discoveryService = (EndpointDiscoveryService) owner;
                discoveryService.registrar.updateItem(null, explorers, (((FilterMatcher) target).sameAccount));
            }

            final EndpointDiscoveryService discoveryService2 = (EndpointDiscoveryService) owner;
            final FilterMatcher info = (FilterMatcher) target;
            final DeviceCallback info2 = registration;
            final List<Discoverable> explorers2 = (List<Discoverable>) payload;
            // The add to pendingRefreshes happens under the service's activeSearchIds monitor, not
            // under a lock on the queue itself.
            synchronized (discoveryService2.activeSearchIds) {
                final RefreshRequest pendingRefresh = new RefreshRequest(info, info2, explorers2);
                discoveryService2.pendingRefreshes.add(pendingRefresh);
            }

            // The search is scheduled only after the request has been queued, so the queued
            // RefreshRequest already exists when scheduling happens.
            EndpointDiscoveryService.scheduleSearch((EndpointDiscoveryService) owner);
        } catch (ProtocolException e) {
            // A ProtocolException thrown before this point may leave the refresh unqueued or
            // unscheduled; it is only logged.
            Logger2.error("EndpointDiscoveryService", "Exception in making specific searches", e);
        }
    }

    @Override
    public final void run() {
        switch(mode) {
            case 0:
                // A null here means either the cache is inactive or connectWithRetry already
                // failed and reported, so nothing more is done.
                ServiceClientBase clientProxy = getActiveClient();
                if (clientProxy != null) {
                    int retrycount = 0;
                    boolean success = false;
                    Exception e = null;
                    // An exception and a handler returning false each count as a retry, so the loop
                    // ends after three failed calls.
                    while (retrycount < 3 && clientProxy != null && !success) {
                        try {
                            // Locking the proxy serializes this call with any other task that
                            // locks the same proxy object.
                            synchronized (clientProxy) {
                                final androidx.appcompat.widget.v_2 handler = (androidx.appcompat.widget.v_2) payload;
                                success = handler.e(clientProxy);
                                if (!success) {
                                    ++retrycount;
                                }
                                Logger2.debug("CallbackConnectionCache", "Service discovery callback invokes successfully", null);
                            }

                        } catch (Exception ex) {
                            // Example: the first call throws, retrycount becomes 1, the cache gets
                            // a fresh Connection and getActiveClient reconnects. If that returns
                            // null, the loop stops with e set, and getActiveClient may already
                            // have reported its own failure before the report below.
                            e = ex;
                            logConnectFailure(ex, registration);
                            // reconnect and try again
                            ++retrycount;
                            ((CallbackConnectionCache) target).client.close();
                            ((CallbackConnectionCache) target).client = new Connection(registration, new AppHelper(18));
                            clientProxy = getActiveClient();
                        }
                    }
                    // Runs only when no call succeeded. If no call threw, e is null and
                    // onConnectFailed returns at once; otherwise e is the latest exception.
                    if (!success) {
                        onConnectFailed(e);
                    }
                }
                break;
            // Mode 1 makes a single connect attempt with a 2000 timeout and does not retry.
            case 1:
                Object clientProxy2 = null;
                final CallbackConnectionCache connectionCache = (CallbackConnectionCache) target;
                synchronized(connectionCache) {
                    final CallbackConnectionCache connectionCache2 = (CallbackConnectionCache) target;
                    synchronized(connectionCache2) {
                        if (connectionCache2.active) {
                            final Connection connection = ((CallbackConnectionCache) target).client;
                            synchronized(connection) {
                                try {
                                    clientProxy2 = connection.connect(2000);
                                } catch (ProtocolException e2) {
                                    logConnectFailure(e2, registration);
                                    onConnectFailed(e2);
                                    // The failed connection is closed, but it stays referenced as
                                    // the cache's client.
                                    connection.close();
                                }
                            }
                        }
                    }
                }
                // clientProxy2 stays null when the cache is inactive or the connect failed, and
                // the callback is then skipped.
                if (clientProxy2 != null) {
                    try {
                        synchronized (clientProxy2) {
                            ((CallbackEvent) payload).invoke(clientProxy2);
                        }
                    } catch (Exception e3) {
                        // Any exception from the callback is caught here, including runtime ones.
                        // onConnectFailed then ignores every type except its two transport
                        // exceptions.
                        logConnectFailure(e3, registration);
                        onConnectFailed(e3);
                    }
                }
                break;
            default:
                // Mode 2, and any value other than 0 or 1, ends up here.
                scheduleSearches();
        }
    }
}
