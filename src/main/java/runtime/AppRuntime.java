/*
 * Builds and tears down the process-wide discovery runtime. Making one makes it the
 * ChannelRegistry singleton. start wires the optional inet channel, router and mDNS explorer, then
 * hosts the core services on a WpServer. start and stop are static synchronized on
 * AppRuntime.class, so they never overlap, and the server field is the running flag both of them
 * check. The runtime object outlives a stop and is reused by the next start, which makes a new
 * RegistrarService.
 */
package runtime;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import app.devicedb.DiscoveryUtils;
import app.discovery.DeviceManagerService;
import app.discovery.RegistrarService;
import app.discovery.ThreadPoolServiceRouter;
import app.jmdns.JmdnsExplorer;
import app.server.worker.ServiceConfig;
import app.server.worker.WpServer;
import app.tcp.TcpTransportFactory;
import app.concurrent.ExecutorHolder;
import channels.ChannelRegistry;
import logging.Logger2;
import registry.DatabaseModule;
import rpc.ProtocolException;
import transport.WhisperLinkServerTransport;

/**
 * The discovery platform of this process: the app's context, the explorers by id, the registrar
 * service once it is made, and the channels and components of the ChannelRegistry it extends.
 * Making one makes it the registry that ChannelRegistry.getInstance() returns.
 */
public class AppRuntime extends ChannelRegistry {
    public final Context context;
    /**
     * Explorer id to explorer (app.discovery.Discoverable), in the order they were added.
     */
    public final LinkedHashMap explorers = new LinkedHashMap();
    /**
     * Null until start first runs; stop leaves it set.
     */
    public RegistrarService registrar;
    /**
     * The server hosting the registrar, device manager and endpoint discovery services, and the
     * router that takes other devices' connections on the inet channel to them; set while started.
     */
    public WpServer server;
    public ThreadPoolServiceRouter router;

    public AppRuntime(Context context) {
        this.context = context;
        // The database module is registered under its class at construction, before any start.
        this.providers.put(DatabaseModule.class, new DatabaseModule(context));
        // The write uses the same lock as getInstance, so a newer runtime replaces whatever
        // registry was set before.
        synchronized (ChannelRegistry.class) {
            ChannelRegistry.instance = this;
        }
    }

    /**
     * The runtime, or null while the registry is not one.
     */
    public static AppRuntime getInstance() {
        synchronized (ChannelRegistry.class) {
            ChannelRegistry registry = ChannelRegistry.instance;
            // A registry that is not an AppRuntime gives null, which makes start build a new
            // runtime.
            return registry instanceof AppRuntime ? (AppRuntime) registry : null;
        }
    }

    /**
     * Starts the discovery platform of this process, once. With an address (the app gives its
     * address on the local network, network.NetworkUtils.getIpAddress; runs and tests 127.0.0.1),
     * the "inet" channel listens there and is the local device's inet route, a router takes other
     * devices' connections on it to the services hosted here, and the mDNS explorer announces this
     * device and finds others; without one the platform serves this process only. Then a WpServer
     * hosts the registrar, device manager and endpoint discovery services, which starts the
     * explorers. Other services and callbacks of the process are hosted by WpServers of their own.
     */
    public static synchronized AppRuntime start(Context context, String address) throws ProtocolException {
        // If the runtime is already running, start returns it unchanged. A stopped runtime is
        // reused and restarted, and a missing one is created.
        AppRuntime runtime = getInstance();
        if (runtime == null) {
            runtime = new AppRuntime(context);
        } else if (runtime.server != null) {
            return runtime;
        }
        RegistrarService registrar = new RegistrarService();
        runtime.registrar = registrar;
        // A null address skips the channel, the route, the mDNS explorer and the router, so
        // nothing listens on the network.
        if (address != null) {
            TcpTransportFactory inet = new TcpTransportFactory(address);
            runtime.addChannel(inet);
            // Gives the local device's record the inet channel's local route under the name
            // "inet".
            DiscoveryUtils.getLocalDevice().putRoute(inet.getLocalRoute(), "inet");
            runtime.explorers.put("mdns", new JmdnsExplorer(context));
            final ThreadPoolServiceRouter router = new ThreadPoolServiceRouter(
                    new WhisperLinkServerTransport(inet.getServerChannel(), "inet", false), registrar, false, null, "inet");
            runtime.router = router;
            // serve runs on a pooled thread so that start returns. Any exception it ends with is
            // logged, not thrown.
            ExecutorHolder.execute("TThreadPoolServiceRouter_inet", () -> {
                try {
                    router.serve();
                } catch (Exception e) {
                    Logger2.info("AppRuntime", "Router stopped: " + e.getMessage(), null);
                }
            });
        }
        // The device manager is given the registrar's discoveryManager, so both services work on
        // the same discovery state.
        ArrayList services = new ArrayList();
        services.add(registrar);
        services.add(new DeviceManagerService(registrar.discoveryManager));
        services.add(registrar.eventDispatcher);
        runtime.server = new WpServer(new ServiceConfig(services));
        // The server is started only after every service is in its configuration, and the field is
        // assigned before this call.
        runtime.server.startServer();
        return runtime;
    }

    /**
     * Stops what start started: the hosted services, the explorers (an announced device says
     * goodbye) and the router.
     */
    public static synchronized void stop() {
        AppRuntime runtime = getInstance();
        // Stopping a runtime that was never started or is already stopped does nothing.
        if (runtime == null || runtime.server == null) {
            return;
        }
        // The server stops first, so no hosted call runs while discovery and the router shut down.
        runtime.server.stopServer();
        runtime.registrar.stopDiscovery();
        if (runtime.router != null) {
            runtime.router.stop();
        }
        // Clearing server last is what lets a later start run again.
        runtime.server = null;
    }

    /**
     * Both aliases return getInstance() and give null under the same condition.
     */
    public static AppRuntime instance() {
        return getInstance();
    }

    public static AppRuntime getRuntime() {
        return getInstance();
    }

    public final RegistrarService getRegistrar() {
        return this.registrar;
    }

    public final RegistrarService getRegistrarService() {
        return this.registrar;
    }

    public final String getPackageName() {
        return this.context.getPackageName();
    }

    /**
     * The local id is the app's package name.
     */
    @Override
    public final String getLocalId() {
        return getPackageName();
    }
}
