/*
 * Accepts incoming connections on one server transport and hands each one to a thread pool as a
 * service exchange task. serve listens, then loops on accept until the shared stopped flag is set,
 * recording counters and a setup timer for each connection. stop sets that flag once and
 * interrupts the server transport, which lets another thread unblock a pending accept.
 * setServerTransport replaces the transport only when none is set or the router is stopped, and
 * accept errors are sorted by type and code into ignore, log or exit.
 */
package app.discovery;

import app.devicedb.DiscoveryUtils;
import app.concurrent.ExecutorHolder;
import app.connection.ConnectionListener;
import android.text.TextUtils;
import net.ConnectionException;
import logging.Logger2;
import logging.MetricType;
import wire.ProtocolWriteException;
import wire.Transport;
import wire.ServerTransport;
import tasks.SvcExchangeTask;
import transport.HttpTransport;
import transport.WhisperLinkServerTransport;

import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ThreadPoolServiceRouter {
    /**
     * The constructor rewrites this to include the upper-cased channel, so channel inet gives
     * "TThreadPoolServiceRouter: INET: ", and that string is the log tag everywhere.
     */
    public String tag = "TThreadPoolServiceRouter";
    public final ConnectionListener listener;
    public final RegistrarService registrar;
    public final String channel;
    public final boolean secure;
    /**
     * serve and stop share this flag and may run on different threads; only stop sets it, and
     * nothing in this class clears it.
     */
    public final AtomicBoolean stopped = new AtomicBoolean();
    public ServerTransport serverTransport;
    /**
     * Thirty seconds in milliseconds, which is 30000.
     */
    public static final long ACCEPT_TIMEOUT_MS = TimeUnit.SECONDS.toMillis(30);

    public ThreadPoolServiceRouter(WhisperLinkServerTransport whisperLinkServerTransport, RegistrarService registrarService, boolean secure, ConnectionListener connectionListener, String channel) {
        this.tag = String.format("%s: %s: ", this.tag, channel == null ? "null" : channel.toUpperCase());
        this.secure = secure;
        this.listener = connectionListener;
        this.registrar = registrarService;
        this.serverTransport = whisperLinkServerTransport;
        this.channel = channel;
    }

    /**
     * Builds a metric name from prefix, a suffix taken from the service id and the transport's
     * channel. A null transport gives null, and a non-HTTP transport gives only its class simple
     * name, without the prefix. Example: prefix ROUTER_ACCEPT_, non-composite id abc and channel
     * inet give ROUTER_ACCEPT_abc_inet. For a composite id the suffix is the text after the last
     * underscore. If the id starts with cb_ or has no underscore after index 0, suffix stays null
     * and prints as "null".
     */
    public static String buildLogTag(String prefix, Transport transport) {
        String suffix = null;
        if (transport == null) {
            return null;
        }
        if (!(transport instanceof HttpTransport)) {
            return transport.getClass().getSimpleName();
        }
        HttpTransport httpTransport = (HttpTransport) transport;
        String transportChannel = httpTransport.channel;
        String sid = httpTransport.description.name;
        if (!DiscoveryUtils.isCompositeId(sid)) {
            suffix = sid;
        } else if (TextUtils.isEmpty(sid) || !sid.startsWith("cb_")) {
            // Keep only the part after the last underscore.
            int lastIndexOf = sid.lastIndexOf("_");
            if (lastIndexOf > 0) {
                suffix = sid.substring(lastIndexOf + 1);
            }
        }
        return String.format("%s%s_%s", prefix, suffix, transportChannel);
    }

    /**
     * Appended to the executor task name; a non-HTTP transport has no connection id, so it gets a
     * question mark.
     */
    public static String connectionIdSuffix(Transport transport) {
        if (transport instanceof HttpTransport) {
            return "_ConnId=" + ((HttpTransport) transport).connectionId;
        }
        return "_ConnId=?";
    }

    public final void serve() throws ProtocolWriteException {
        String setupTimerName;
        MetricType metricType = MetricType.COUNTER;
        boolean secure = this.secure;
        String channel = this.channel;
        String tag = this.tag;
        AtomicBoolean stopped = this.stopped;
        // A stopped router or one without a transport cannot serve, and the transport is still
        // interrupted before the IllegalStateException is thrown.
        if (stopped.get() || this.serverTransport == null) {
            closeServerSocket();
            throw new IllegalStateException("Fail to serve the thread pool, stopped=" + stopped.get() + ", serverTransport=" + this.serverTransport);
        }
        try {
            Logger2.info(tag, "Starting to listen on :" + channel + ": isSecure :" + secure, null);
            // A listen failure interrupts the transport and is rethrown wrapped, so the accept
            // loop is never entered.
            this.serverTransport.listen();
        } catch (ProtocolWriteException e) {
            closeServerSocket();
            throw new ProtocolWriteException("Error occurred during listening", e);
        }
        Logger2.flush();
        // Accept connections until stopped and hand each one to the executor.
        while (!stopped.get()) {
            try {
                try {
                    // Blocks until a client connects; stop interrupts it through
                    // closeServerSocket.
                    Transport transport = this.serverTransport.accept();
                    Logger2.info(tag, "Accepted connection on :" + channel + ": isSecure :" + secure + ": client :" + transport, null);
                    // stop can run while accept is blocked. A connection accepted after that is
                    // closed and serve returns instead of dispatching it.
                    if (stopped.get()) {
                        if (transport.isOpen()) {
                            transport.close();
                            return;
                        }
                        return;
                    }
                    try {
                        setupTimerName = buildLogTag("SERVER_CONNECTION_SETUP_TIME_", transport);
                    } catch (RejectedExecutionException rejected) {
                        setupTimerName = null;
                        Logger2.metric(setupTimerName, MetricType.REMOVE_TIMER, 0.0d);
                        Logger2.error(tag, "Execution Rejected, this should not be possible if shutdowns are called correctly", rejected);
                        if (transport instanceof HttpTransport) {
                            ((HttpTransport) transport).responseCode = 504;
                        }
                        if (transport.isOpen()) {
                            transport.close();
                        }
                        continue;
                    }
                    try {
                        // The setup timer started here is removed below if the executor rejects
                        // the task.
                        Logger2.metric(setupTimerName, MetricType.START_TIMER, 0.0d);
                        Logger2.metric(buildLogTag("ROUTER_ACCEPT_", transport), metricType, 1.0d);
                        SvcExchangeTask svcExchangeTask = new SvcExchangeTask(this, transport);
                        svcExchangeTask.callback = null;
                        // The exchange runs on the shared executor under a name made from the tag
                        // and the connection id, so the loop returns to accept at once.
                        ExecutorHolder.execute(tag + connectionIdSuffix(transport), svcExchangeTask);
                    } catch (RejectedExecutionException rejected) {
                        Logger2.metric(setupTimerName, MetricType.REMOVE_TIMER, 0.0d);
                        Logger2.error(tag, "Execution Rejected, this should not be possible if shutdowns are called correctly", rejected);
                        // A rejected HTTP connection gets response code 504 before it is closed,
                        // and the loop keeps accepting.
                        if (transport instanceof HttpTransport) {
                            ((HttpTransport) transport).responseCode = 504;
                        }
                        if (transport.isOpen()) {
                            transport.close();
                        }
                    }
                } catch (ConnectionException e) {
                    int code = e.type;
                    Logger2.metric(String.format("%s%s_%s", "ROUTER_WPTE_ERROR_CODE_", Integer.valueOf(code), channel), MetricType.COUNTER, 1.0d);
                    Logger2.info(tag, "Incoming connection exception. Code: " + code + " in " + channel + ": is secure? " + secure, null);
                    // Code 699 is logged only at debug level and every other code as a warning;
                    // either way the loop keeps accepting.
                    if (code == 699) {
                        Logger2.debug(tag, "Remote side closed prematurely. Ignoring exception.", null);
                    } else {
                        Logger2.warning(tag, "Incoming connection failed: ", e);
                    }
                } catch (ProtocolWriteException e) {
                    int code = e.type;
                    Logger2.metric(String.format("%s%s_%s", "ROUTER_TTE_ERROR_CODE_", Integer.valueOf(code), channel), MetricType.COUNTER, 1.0d);
                    Logger2.info(tag, "Incoming connection failed during accept :" + code, e);
                    // Code 6 ends serve. The rethrow passes through the outer catch, which logs it
                    // again as a warning and rethrows it. Other codes are only counted and logged.
                    if (code == 6) {
                        Logger2.info(tag, "Server Socket exception. Exiting accept()", null);
                        throw e;
                    }
                }
            } catch (Exception e) {
                Logger2.warning(tag, "Exception while Serving...", e);
                // Any exception the inner catches do not handle ends serve here.
                throw e;
            }
        }
    }

    public final void setServerTransport(WhisperLinkServerTransport whisperLinkServerTransport) {
        // A replacement is refused while a transport is set and the router has not been stopped.
        if (this.serverTransport != null && !this.stopped.get()) {
            throw new IllegalStateException("Cannot reset an active server transport for channel :" + this.channel + ". is secure? :" + this.secure);
        }
        this.serverTransport = whisperLinkServerTransport;
    }

    public final void stop() {
        // compareAndSet lets only the first stop call close the socket; later calls only log.
        boolean compareAndSet = this.stopped.compareAndSet(false, true);
        boolean secure = this.secure;
        String tag = this.tag;
        if (compareAndSet) {
            Logger2.debug(tag, "stop(), secure=" + secure, null);
            closeServerSocket();
            return;
        }
        Logger2.debug(tag, "stop(), server socket already closed, secure=" + secure, null);
    }

    public final void closeServerSocket() {
        ServerTransport current = this.serverTransport;
        boolean secure = this.secure;
        String channel = this.channel;
        String tag = this.tag;
        if (current != null) {
            Logger2.debug(tag, "Server socket stopping :" + channel + ": is secure? :" + secure, null);
            // The field keeps its value after the interrupt; it is not cleared.
            this.serverTransport.interrupt();
        } else {
            Logger2.debug(tag, "Server socket null when stopping :" + channel + ": is secure? :" + secure, null);
        }
    }
}
