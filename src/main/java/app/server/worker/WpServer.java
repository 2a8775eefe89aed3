/*
 * Runs a server for a list of processors. The constructor works out which available channels each
 * processor supports and sizes a worker pool from that. startServer registers each processor with
 * the device store and registrar, opens one server transport per supported channel and starts a
 * listener task for each on the pool; stopServer undoes this in reverse. startServer, stopServer
 * and onStopped share the started and stopped flags: started stays true until onStopped clears it,
 * so startServer returns at once until then. Direct HTTP connections get an extra server transport
 * per service and channel, kept in directTransports and announced through a response header.
 */
package app.server.worker;

import app.bridge.MultiDelegate;
import app.devicedb.Device;
import app.devicedb.DeviceCallback;
import app.devicedb.DeviceStore;
import app.devicedb.DiscoveryUtils;
import app.devicedb.Query;
import app.devicedb.ServiceDescription;
import app.devicedb.ServiceFlags;
import app.discovery.DiscoveryTask;
import app.discovery.RegistrarService;
import app.concurrent.ExecutorHolder;
import app.concurrent.Task;
import app.concurrent.WorkerPool;
import app.connection.Connection;

import android.support.v4.media.session.n_2;
import android.util.JsonReader;

import android.text.TextUtils;
import wire.ServerTransport;

import common.ChannelFactoryChecks;

import communication.ServerTransports;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

import logging.Logger;
import logging.MetricType;

import app.jmdns.JmdnsManager;

import observers.ServiceObservers;

import channels.ChannelRegistry;
import platform.SettingsRegistry;

import rpc.ProtocolException;

import runtime.AppRuntime;
import runtime.BaseService;

import server.BaseServer;

import settings.RemoteSettingsMonitor;
import settings.SettingsObserver;

import transport.Channel;
import transport.ChannelFactory;
import transport.ChannelProvider;
import transport.ExtendedChannel;
import transport.HttpTransport;
import transport.NoAcceptChannel;
import transport.CacheTransport;
import transport.WhisperLinkServerTransport;

import wire.ProtocolWriteException;
import wire.Transport;
import core.Flags;

public class WpServer extends BaseServer implements Executor
{
    /**
     * The processor list from the config, used as given; every loop in this class walks it in this
     * order, so registration, start and stop callbacks follow it.
     */
    public final List<ServiceListener> services;
    /**
     * Synchronized list; iterating it still needs its lock, which dumpConnectionInfos takes.
     */
    public final List<ConnectionInfo> connectionInfos;
    public static final HashMap<Thread, Transport> registry = new HashMap<Thread, Transport>();
    public final static ThreadLocal<Transport> localState = new ThreadLocal<Transport>();
    /**
     * Filled once by the constructor with each processor's supported channel names and read by
     * registerAll; a processor whose channel check threw has no entry.
     */
    public final HashMap<ServiceListener, ArrayList<String>> supportedChannels;
    /**
     * Pool size fixed in the constructor: the larger of the configured count and one more than the
     * total of supported channels.
     */
    public final int threadCount;
    /**
     * Runs the listener tasks and any work passed to execute; startServer initializes it and
     * onStopped shuts it down.
     */
    public final WorkerPool listenerExecutor;
    /**
     * Recreated by each startServer, filled by addTransports and getDirectTransport, and set to
     * null by stopServer; loadRemoteSettings reads it under the server's lock.
     */
    public ArrayList<TransportListener> localServers;
    /**
     * Ids of services whose transport was only cached; created on first use, and cleared by
     * stopServer after their CacheTransport.registry entries are removed.
     */
    public ArrayList<String> cachedTransportIds;
    /**
     * Volatile so readers outside the server's lock see the value stopServer sets; startServer
     * resets it to false.
     */
    public volatile boolean stopped;
    /**
     * Last applied set of service ids; loadRemoteSettings refreshes the listeners only when a
     * newly read set differs from this one.
     */
    public HashSet<String> remoteServiceIds = new HashSet<String>();
    /**
     * Added to the settings monitor's listeners by startServer.
     */
    public final MultiDelegate settingsListener = new MultiDelegate(this, 14);
    /**
     * Keyed by service id, then by channel id; each SessionPair keeps a client side and a server
     * side that getDirectTransport fills, and stopServer clears the whole map.
     */
    public final HashMap<String, Map<String, SessionPair>> directTransports;

    /**
     * Sizes the pool from the processors' channel support and adds this server to the registry's
     * observers; no transport is opened until startServer.
     */
    public WpServer(ServiceConfig serviceConfig)
    {
        super(serviceConfig);
        this.connectionInfos = Collections.synchronizedList(new ArrayList<ConnectionInfo>());
        this.services = serviceConfig.services;
        this.supportedChannels = new HashMap<ServiceListener, ArrayList<String>>();
        this.listenerExecutor = new WorkerPool("WPServer_" + serviceConfig.serviceName);

        int startingThreadCount = serviceConfig.threadCount;

        // collect the channels that are currently available
        Collection<Channel> channels = ChannelRegistry.getInstance().channelFactories.values();
        // Only factories that report themselves available are kept.
        ArrayList<Channel> availableChannels = new ArrayList<Channel>(channels.size());
        if (channels.size() > 0)
        {
            for (Channel channel : channels)
            {
                if (channel.isAvailable())
                {
                    availableChannels.add(channel);
                }
            }
        }
        else
        {
            // With no registered channels the list and availableFactories both become null, so
            // each processor's channel check below throws, is logged, and leaves that processor
            // without a supportedChannels entry.
            availableChannels = null;
        }
        ChannelProvider[] availableFactories;
        if (availableChannels == null)
        {
            availableFactories = null;
        }
        else
        {
            availableFactories = new ChannelProvider[availableChannels.size()];
            availableChannels.toArray(availableFactories);
        }

        // One per supported channel per processor, since each such channel gets its own listener
        // task in startServer.
        int neededServerThreads = 0;
        for (ServiceListener config : services)
        {
            // Null entries are skipped here and again in registerAll.
            if (config == null)
            {
                Logger.warn("WPServer", "service/callback is null", null);
                continue;
            }
            try
            {
                ArrayList<String> supported = findSupportedChannels(config, availableFactories);
                Logger.debug("WPServer", "Looking at processor :" + config + ": supported channels :" + supported, null);
                neededServerThreads += supported.size();
                supportedChannels.put(config, supported);
            }
            catch (Exception e)
            {
                // A processor whose check throws is logged, left out of supportedChannels and adds
                // nothing to the thread count.
                Logger.error("WPServer", "Failed to Register Processor", e);
            }
        }
        Logger.debug("WPServer", "Total supported channels :" + neededServerThreads, null);

        neededServerThreads++;

        // E.g. a configured count of 2 with processors supporting 3 and 1 channels gives max(2, 3
        // + 1 + 1) = 5.
        this.threadCount = Math.max(startingThreadCount, neededServerThreads);
        if (this.threadCount <= 0)
        {
            throw new IllegalArgumentException("Cannot initialize thread pool. " +
                    "Threads calculated :" + this.threadCount +
                    ". Min threads required :" + neededServerThreads +
                    ". Max threads required :" + startingThreadCount);
        }

        this.directTransports = new HashMap<String, Map<String, SessionPair>>();

        // Adds this server through a raw Set cast, so the element type is not checked here.
        ServiceObservers observers = ChannelRegistry.getInstance().observers;
        ((Set) observers.listeners).add(this);
    }

    @Override
    public final void execute(Runnable command)
    {
        try
        {
            // Submitted under the name "execute"; a rejection from a full pool is logged and
            // rethrown to the caller.
            this.listenerExecutor.submit("execute", command);
        }
        catch (RejectedExecutionException e)
        {
            Logger.error("WPServer", "Thread pool full.", e);
            throw e;
        }
    }

    /**
     * Opens the current registrar connection, removes each processor through the helper for its
     * kind and closes the connection; any entry that is not a DescriptionHolder is cast to
     * AbstractDescribable.
     */
    public final void deregisterAll() throws ProtocolException
    {
        Logger.debug("WPServer", "Deregistering " + this, null);
        Connection registrar = getRegistrarConnection();
        DeviceStore handle = getRegistryHandle(registrar);

        for (ServiceListener config : services)
        {
            if (config instanceof DescriptionHolder)
            {
                deregisterService((DescriptionHolder) config, handle);
            }
            else // Device Callback
            {
                deregisterCallback((AbstractDescribable) config, handle);
            }
        }
        releaseRegistrarConnection(registrar);
    }

    public final void deregisterCallback(AbstractDescribable service, DeviceStore deviceStore)
    {
        DeviceCallback callback = service.callbackInfo;
        // A callback that was never registered, or whose group has no description, is skipped.
        if (callback != null && callback.description != null)
        {
            Logger.debug("WPServer", "Deregistering callback=" + callback.description.name + " " + this + " " + deviceStore, null);
            deviceStore.removeGroup(callback);
        }
    }

    public final void deregisterService(DescriptionHolder service, DeviceStore deviceStore)
    {
        ServiceDescription description = service.description;

        // A service without a description is skipped.
        if (description != null)
        {
            Logger.debug("WPServer", "Deregistering service=" + description.name + " " + this + " " + deviceStore, null);
            deviceStore.addItem(description);
        }
    }

    /**
     * returns first presence of processor of given class in service list.
     * @return ServiceListener
     */
    public final ServiceListener findProcessor(Class<?> clzz)
    {
        // Matches the exact runtime class, so a subclass of clzz is not returned; the first match
        // in list order wins.
        for (ServiceListener config : services)
        {
            if (config.getClass() == clzz)
            {
                return config;
            }
        }
        return null;
    }

    public final ServiceListener findProcessorById(String serviceId)
    {
        for (ServiceListener config : services)
        {
            ServiceDescription description;
            // Callbacks match on the description of the group stored at registration; one with no
            // callbackInfo yet is skipped.
            if (config instanceof AbstractDescribable) // Device Callback
            {
                DeviceCallback callback = ((AbstractDescribable) config).callbackInfo;
                if (callback == null) continue;
                description = callback.description;
            }
            else
            {
                description = config.getDescription();
            }

            // A description with a null name never matches.
            String id = description.name;
            if (id != null && id.equals(serviceId))
            {
                return config;
            }
        }
        return null;
    }

    public DeviceStore getRegistryHandle(Connection registrar)
    {
        Object client;
        // Reads the registrar's client under the registrar's own lock, then casts it to
        // DeviceStore, so the client must be one.
        synchronized (registrar)
        {
            client = registrar.client;
        }
        return (DeviceStore) client;
    }

    public Connection getRegistrarConnection()
    {
        // Returns whatever connection DiscoveryUtils holds now; each caller in this class closes
        // it through releaseRegistrarConnection.
        return DiscoveryUtils.getCurrentConnection();
    }

    /**
     * Registers processors in list order and keeps the ones that succeeded, so on a failure
     * exactly those are rolled back, the connection is closed and a ProtocolException is thrown.
     */
    public final void registerAll() throws ProtocolException
    {
        Connection registrar = getRegistrarConnection();
        DeviceStore handle = getRegistryHandle(registrar);
        ArrayList<ServiceListener> processed = new ArrayList<ServiceListener>();

        for (ServiceListener config : services)
        {
            if (config == null)
            {
                Logger.warn("WPServer", "service/callback is null", null);
                continue;
            }
            try
            {
                // Names from the constructor; a processor without an entry gets null here, its
                // first use throws, and that ends in the rollback below.
                List<String> channelNames = supportedChannels.get(config);
                if (config instanceof DescriptionHolder)
                {
                    Logger.debug("WPServer", "Registering service=" + config.getDescription().name + " " + this + " " + handle, null);
                    // A service gets its transports first, then is announced with the same channel
                    // list.
                    addTransports(config, channelNames, config.getDescription());

                    registerService((DescriptionHolder) config, channelNames);
                }
                else
                {
                    // A callback registers first because the description passed to addTransports
                    // comes from the group registerCallback stores; only the first supported
                    // channel is given to the group.
                    registerCallback((AbstractDescribable) config, handle, channelNames.get(0));
                    Logger.debug("WPServer", "Registered callback=" + ((AbstractDescribable) config).callbackInfo.description.name + " " + this + " " + handle, null);
                    ServiceDescription description = ((AbstractDescribable) config).callbackInfo.description;
                    addTransports(config, channelNames, description);
                }

                // Recorded only after all steps for this processor succeed, so the processor that
                // fails is not part of the rollback.
                processed.add(config);
            }
            catch (Exception e)
            {
                boolean isService = config instanceof DescriptionHolder;
                Logger.error("WPServer", "Failed to register " + (isService ? "service" : "callback"), e);

                // undo the previous registrations and propagate the exception.
                for (ServiceListener processedConfig : processed)
                {
                    if (processedConfig instanceof DescriptionHolder)
                    {
                        deregisterService((DescriptionHolder) processedConfig, handle);
                    }
                    else
                    {
                        deregisterCallback((AbstractDescribable) processedConfig, handle);
                    }
                }
                releaseRegistrarConnection(registrar);
                throw new ProtocolException("Failed to register processor", e);

            }
        }
        // Closed on success too; the failure path closes it before throwing.
        releaseRegistrarConnection(registrar);
    }

    public void releaseRegistrarConnection(Connection registrar)
    {
        // Closes the connection returned by getRegistrarConnection.
        registrar.close();
    }

    /**
     * This method is called to register service in discovery.
     *
     * @param channelNames
     */
    public static void registerService(DescriptionHolder service, List<String> channelNames)
    {
        // The holder must also be a BaseService, since its description is read through that cast.
        BaseService destinationService = (BaseService) service;
        AppRuntime runtime;
        synchronized (AppRuntime.class)
        {
            // The runtime is fetched under the AppRuntime class lock.
            runtime = AppRuntime.getRuntime();
        }
        RegistrarService registrar = runtime.getRegistrarService();

        ServiceDescription serviceDescription = destinationService.description;

        // check to prevent service redundancy
        boolean announceFailure;
        JmdnsManager mdnsScheduler = registrar.scheduler;
        // The conflict check runs under the scheduler's lock, with a one-item list holding only
        // this description.
        synchronized (mdnsScheduler)
        {
            ArrayList<ServiceDescription> checkList = new ArrayList<ServiceDescription>();
            checkList.add(serviceDescription);
            announceFailure = mdnsScheduler.hasConflict(checkList);
        }
        // On a conflict a DiscoveryTask is queued to announce again, and registration still
        // carries on below.
        if (announceFailure)
        {
            Logger.error("RegistrarService", "The code should never reach here, please file a bug", null);
            // announce once again.
            DiscoveryTask task = new DiscoveryTask(1, registrar, false);
            ExecutorHolder.submitTask("RegistrarService_reAnnounce", task);
        }

        Device localDevice = DiscoveryUtils.getLocalDevice();
        // The service is then stored against the local device, indexed by name in systemServices,
        // and given a service record with its channel names and the local id.
        registrar.deviceStore.addService(serviceDescription, localDevice);

        registrar.systemServices.put(serviceDescription.name, serviceDescription);

        registrar.registerServiceRecord(channelNames, serviceDescription, AppRuntime.getRuntime().getLocalId());
    }

    /**
     * The agent name is the local id, with "_null" appended unless TextUtils.isEmpty(null) is true. The
     * returned group is kept in callbackInfo, which deregisterCallback and findProcessorById read
     * later.
     */
    public static void registerCallback(AbstractDescribable destinationCallback, DeviceStore m_handle, String channelName)
    {
        ServiceDescription description = destinationCallback.getDescription();
        String agentName = ChannelRegistry.getInstance().getLocalId() + (TextUtils.isEmpty(null) ? "" : "_null");
        // The group takes its security level, version and flags from the processor's own
        // description.
        DeviceCallback deviceCallback = m_handle.createGroup(agentName, channelName, description.securityLevel, description.version, description.flags);
        destinationCallback.callbackInfo = deviceCallback;
    }

    public final void addTransports(ServiceListener service, List<String> channelNames, ServiceDescription description)
    {
        // One transport per channel name; a channel whose transport failed or is only cached
        // yields null and adds no listener. localServers must already exist, which startServer
        // ensures.
        for (String channelName : channelNames)
        {
            TransportListener listener = createTransport(service, channelName, description);
            if (listener != null)
            {
                localServers.add(listener);
            }
        }
    }

    /**
     * A NoAcceptChannel transport gets no listener. Its id is kept in cachedTransportIds and its
     * session is put into CacheTransport.registry, and stopServer removes both. A
     * ProtocolWriteException is logged and null is returned, so the other channels still load.
     */
    public final TransportListener createTransport(ServiceListener service, String channelName, ServiceDescription description)
    {
        TransportListener listener = null;
        try
        {
            // The channel is looked up by name, and the processor's timeout is passed to the
            // transport.
            ServerTransport transport = ServerTransports.openServerTransport(description,
                    ChannelRegistry.getInstance().getChannel(null, channelName), service.getTimeout());

            boolean isCacheTransport = (transport instanceof NoAcceptChannel);

            if (!isCacheTransport)
            {
                Logger.debug("WPServer", "server transport, sid=" + description.name, null);

                listener = new TransportListener(this, transport, description.name, channelName);
            }
            else
            {
                // the transport is only cached; no listener is started on it
                Logger.debug("WPServer", "cache transport, sid=" + description.name, null);
                String sid = description.name;
                if (cachedTransportIds == null)
                {
                    cachedTransportIds = new ArrayList<String>();
                }
                cachedTransportIds.add(sid);
                // The processor's session object is stored under the service name so it can be
                // reached through CacheTransport.registry.
                Object sessionClient = service.getSession();
                CacheTransport.registry.put(description.name, sessionClient);
            }
        }
        catch (ProtocolWriteException e)
        {
            // Only the channel and service are logged, not the exception; toString is used when
            // the processor has no description.
            Logger.error("WPServer", "Failed to load a transport: " + channelName + " for service: "
                    + (service.getDescription() == null ? service.toString() : service.getDescription().name), null);
        }
        return listener;
    }

    // isDirectConnection selects the client channel (true) or the server channel (false)
    public final ServerTransport getDirectTransport(String serviceId, String channelId, boolean isDirectConnection)
            throws ProtocolWriteException
    {
        TransportListener listener = null;
        ServerTransport transport = null;
        ExtendedChannel channelFactory;
        ServerTransport delegate;

        // A cache hit returns the stored transport from the side chosen by the flag; only on a
        // miss is a transport built, cached and started.
        Map<String, SessionPair> transportsWithSid = this.directTransports.get(serviceId);
        if (transportsWithSid != null)
        {
            SessionPair pair = transportsWithSid.get(channelId);
            if (pair != null)
            {
                transport = isDirectConnection ? (ServerTransport) pair.clientSession.k :
                                                 (ServerTransport) pair.serverSession.k;
            }
        }

        // If server transport is null or not present in direct transports, then create a server transport
        if (transport == null)
        {
            Logger.debug("WPServer", "Creating external server transport for direct application connection", null);
            // A missing extended channel or delegate ends the call with ProtocolWriteException
            // before anything is cached.
            channelFactory = ChannelRegistry.getInstance().getExtendedChannel(channelId);
            if (channelFactory == null)
                throw new ProtocolWriteException("Failed to get external communication factory for channel: " + channelId);

            delegate = isDirectConnection ? channelFactory.getDirectServerChannel() : channelFactory.getServerChannel();
            if (delegate == null)
                throw new ProtocolWriteException("Failed to get delegate external server transport for channel: " + channelId);
            else
            {
                if (isDirectConnection)
                {
                    if (ChannelRegistry.getInstance().hasComponent(ChannelFactory.class))
                    {
                        ChannelFactoryChecks.fail(ChannelRegistry.getInstance().getComponent(ChannelFactory.class));
                        throw null;
                    }
                    throw new ProtocolWriteException("Failed to get the external server transport");
                }
                else
                {
                    // Wrap the external transport in the proxy whisperlink transport
                    transport = new WhisperLinkServerTransport(delegate, channelId, false);
                    // The server-channel delegate is wrapped in a proxy transport that gets its
                    // own listener under serviceId.
                    listener = new TransportListener(this, transport, serviceId, channelId);
                }
            }

            // Adding the newly created transport to the cache map.
            SessionPair pair = null;
            // The inner map and the pair are created on demand, so later calls for the same
            // service and channel reuse them.
            if (transportsWithSid == null)
            {
                transportsWithSid = new HashMap<String, SessionPair>();
                directTransports.put(serviceId, transportsWithSid);
            }
            pair = transportsWithSid.get(channelId);
            if (pair == null)
            {
                Logger.debug("WPServer", "Map for channel :" + channelId + " not already present", null);
                pair = new SessionPair();
                transportsWithSid.put(channelId, pair);
            }
            // Keeps the transport with its listener on the side chosen by the flag.
            n_2 session = new n_2(transport, listener);
            if (isDirectConnection) pair.clientSession = session;
            else pair.serverSession = session;

            // The listener is appended and then started from the end of the list; this needs
            // localServers, which exists only between startServer and stopServer.
            this.localServers.add(listener);

            Task task = localServers.get(localServers.size()-1);
            this.listenerExecutor.start(task);
        }
        return transport;
    }

    /**
     * Status 2 rejects a channel and 1 accepts it outright; any other status accepts it unless a
     * channel named "memory" is registered, and then only the "memory" factory passes. E.g. status
     * 0 for "memory" and for channel A, with memory registered, gives ["memory"]; status 1 for A
     * would add A as well.
     */
    public static ArrayList<String> findSupportedChannels(ServiceListener config, ChannelProvider[] availableFactories)
    {
        ArrayList<String> result = new ArrayList<String>();
        // availableFactories must not be null; an empty array yields an empty list.
        for (ChannelProvider factory : availableFactories)
        {
            int statusCode = config.getStatusCode(factory);
            boolean supported;
            if (statusCode == 2)
            {
                supported = false;
            }
            else
            {
                supported = true;
                if (statusCode != 1)
                {
                    // when a memory channel exists, only that channel is used for these processors
                    if (ChannelRegistry.getInstance().getChannel(null, "memory") != null)
                    {
                        supported = factory.getName().equals("memory");
                    }
                }
            }

            if (supported)
            {
                Logger.debug("WPServer", "Adding " + factory.getName() + " for " + config.toString(), null);
                result.add(factory.getName());
            }
        }
        return result;
    }


    /**
     * This methods starts this server. It registers every processor, creates a
     * transport listener for each of its supported channels and starts the listeners.
     *
     * @see {@link TransportListener}
     * @see {@link CacheTransport#registry}
     */
    public final synchronized void startServer() throws ProtocolException
    {
        // Returns at once while started is true, which includes the time after stopServer until
        // onStopped clears it.
        if (started)
        {
            return;
        }

        stopped = false;
        started = true;

        // start transports
        //init thread pools
        localServers = new ArrayList<TransportListener>();
        // The pool is initialized with the constructor's thread count before any listener exists.
        this.listenerExecutor.init(this.threadCount, true);

        if (services != null)
        {
            // Each processor's onServerStarting runs before any registration or transport is
            // created.
            for (ServiceListener config : services)
            {
                // Give the opportunity to the processor to initialize stuff
                config.onServerStarting();
            }
        }

        try
        {
            registerAll();
        }
        catch (RuntimeException e)
        {
            // Any registration failure shuts the server down again, deregistering and stopping the
            // listeners added so far, then rethrows.
            shutdown();
            throw e;
        }
        catch (ProtocolException e)
        {
            shutdown();
            throw e;
        }

        RemoteSettingsMonitor monitor = ((SettingsRegistry) ChannelRegistry.getInstance().settings).monitor;
        // The listener is added and the setting read once after registerAll, so the listeners the
        // first read refreshes already exist.
        monitor.addListener(settingsListener);
        loadRemoteSettings();

        // Listeners start in the order they were added; the first rejection ends the loop.
        for (int i=0; i<localServers.size(); i++)
        {
            try
            {
                Task task = localServers.get(i);
                this.listenerExecutor.start(task);
            }
            catch (RejectedExecutionException e)
            {
                String serviceId = localServers.get(i).serviceId;
                String suffix;
                // The metric name ends with the listener's service id, or with the local id when
                // that id is blank.
                if (DiscoveryUtils.isBlank(serviceId))
                {
                    ChannelRegistry channelRegistry;
                    synchronized (ChannelRegistry.class)
                    {
                        channelRegistry = ChannelRegistry.getInstance();
                    }
                    suffix = channelRegistry.getLocalId();
                }
                else
                {
                    suffix = serviceId;
                }
                Logger.recordMetric("SERVER_START_FAILURE_" + suffix, MetricType.COUNTER, 1.0);

                Logger.error("WPServer", "Failed to execute server listener. Thread pool full. Error Message :" + e.getMessage(), null);
                dumpConnectionInfos("start(): RejectedExecutionException");
                // When this is thrown, started stays true and the listeners started earlier keep
                // running.
                throw new RuntimeException("Failed to start listener as the thread pool is full.");
            }
        }

        // onServerStarted runs only after every listener was started without rejection.
        for (ServiceListener config : services)
        {
            config.onServerStarted();
        }
    }

    public final synchronized void stopServer()
    {
        // Does nothing unless started and not yet stopped. Teardown order: settings listener,
        // registrations, cached transports, listeners, direct transports, then an asynchronous
        // task.
        if (!started)
        {
            return;
        }

        // started is still true after this method, so the stopped flag is what makes a repeated
        // call return here.
        if (stopped) return;

        RemoteSettingsMonitor monitor = ((SettingsRegistry) ChannelRegistry.getInstance().settings).monitor;
        SettingsObserver observer = new SettingsObserver(settingsListener);
        synchronized (monitor.listeners)
        {
            monitor.listeners.remove(observer);
        }

        try
        {
            Logger.debug("WPServer", "stopping WPServer " + this, null);
            deregisterAll();
        }
        catch (ProtocolException e)
        {
            // A deregistration failure is only logged so that transports and listeners are still
            // torn down.
            Logger.warn("WPServer", "Failed to deregister services. " + this, e);
        }

        if (cachedTransportIds != null)
        {
            for (String id : cachedTransportIds)
            {
                CacheTransport.registry.remove(id);
            }

            cachedTransportIds.clear();
        }

        stopped = true;

        if (localServers != null)
        {
            for (TransportListener transport : localServers)
            {
                try
                {
                    transport.stop();
                }
                catch (Exception e)
                {
                    // A listener that fails to stop is logged and the loop moves on to the rest.
                    Logger.warn("WPServer", "Problem interrupting server transport. " + this, e);
                }
            }
            // loadRemoteSettings skips its refresh while this is null.
            localServers = null;
        }

        this.directTransports.clear();

        final long timeout = 10000;
        final long shutdownDelay = 20000;

        // The task gets this server, timeout 10000 and delay 20000; started stays true until
        // onStopped clears it.
        ExecutorHolder.runTask("WPServer_Stop", new ServerDispatchTask(this, timeout, shutdownDelay));
    }

    public final void shutdown()
    {
        synchronized (this)
        {
            synchronized (this)
            {
                stopServer();
            }
        }
    }

    /**
     * The pool is shut down before started is cleared, and notifyAll wakes any thread waiting on
     * this server's monitor. Each processor's exception is logged so every processor still gets
     * onServerStopped.
     */
    public final void onStopped(long timeout, long shutdownDelay)
    {
        this.listenerExecutor.shutdown(timeout, shutdownDelay);
        synchronized (this)
        {
            this.started = false;
            this.notifyAll();
        }

        Logger.debug("WPServer", "WPServer stopped, notifying listeners. " + this, null);

        for (ServiceListener config : services)
        {
            try
            {
                config.onServerStopped();
            }
            catch (Exception e)
            {
                Logger.warn("WPServer", "Processor exception when handling server stop notification. " + this, e);
            }
        }
    }

    public final void dumpConnectionInfos(String callingMethod)
    {
        // Holds the list's own lock while iterating, as a synchronized list needs, and logs every
        // entry in one info message.
        synchronized (connectionInfos)
        {
            StringBuilder sb = new StringBuilder("ConnectionInfos: "+callingMethod);

            for (ConnectionInfo ci : connectionInfos)
            {
                sb.append("\n").append(ci.toString());
            }
            Logger.info("WPServer", sb.toString(), null);
        }
    }

    public final void loadRemoteSettings()
    {
        // Parses a fixed JSON value of the form {"serviceIds": [...]} into a set of ids and
        // refreshes each listener when that set differs from the last one applied.
        RemoteSettingsMonitor monitor = ((SettingsRegistry) ChannelRegistry.getInstance().settings).monitor;

        // default used when the policy value can't be parsed
        HashSet<String> newServiceIds = new HashSet<String>();
        // The default set holds the same single id as the fixed value, so a parse failure gives
        // the same set as a successful parse.
        newServiceIds.add("amzn.aiv.messaging");
        HashSet<String> parsedServiceIds = new HashSet<String>();
        String value = "{\"serviceIds\": [\"amzn.aiv.messaging\"]}";
        boolean parseFailed = false;

        // If TextUtils.isEmpty(value) is true, parsing is skipped, parseFailed stays false, and the empty
        // parsed set is used.
        if (!TextUtils.isEmpty(value))
        {
            JsonReader reader = null;
            try
            {
                reader = new JsonReader(new StringReader(value));
                // Only a top-level object whose keys are all "serviceIds" is accepted; any other
                // key throws and counts as a parse failure, and a repeated key adds to the same
                // set.
                reader.beginObject();

                while (reader.hasNext())
                {
                    String validateName = reader.nextName();
                    if (validateName.equals("serviceIds"))
                    {
                        reader.beginArray();
                        while (reader.hasNext())
                        {
                            parsedServiceIds.add(reader.nextString());
                        }
                        reader.endArray();
                    }
                    else
                    {
                        throw new IllegalArgumentException("Unknown JSON name=" + validateName);
                    }
                }
            }
            catch (Exception e)
            {
                // Logs under the monitor's tag; parseFailed then keeps the default set.
                Logger.error("RemoteSettingsMonitorImpl", monitor.tag + "CONNECTION_POLICY_ONE_PER_REMOTE_DEVICE parse error on value=" + value, e);
                parseFailed = true;
            }
            finally
            {
                if (reader != null)
                {
                    try
                    {
                        // A failure to close is ignored, since the parse result is already
                        // decided.
                        reader.close();
                    }
                    catch (IOException e)
                    {
                    }
                }
            }
        }

        if (!parseFailed)
        {
            newServiceIds = parsedServiceIds;
        }

        Logger.info("WPServer", "CONNECTION_POLICY_ONE_PER_REMOTE_DEVICE curr services=" + remoteServiceIds + " new services=" + newServiceIds, null);

        // Set equality ignores order: the first call after construction compares one id against
        // the empty set and so refreshes every listener, while a later call with the same ids does
        // nothing.
        if (!newServiceIds.equals(remoteServiceIds))
        {
            remoteServiceIds = newServiceIds;

            // Holds the server's lock so startServer and stopServer, both synchronized, cannot
            // replace or null localServers during the loop.
            synchronized (WpServer.this)
            {
                if (localServers != null)
                {
                    for (TransportListener listener : localServers)
                    {
                        listener.refreshOnePerDeviceState();
                    }
                }
            }
        }
    }

    public static void applyDirectConnectionInfo(WpServer server, Transport transport, String localServiceId)
            throws DirectConnectionException
    {
        // Only an HttpTransport flagged direct is changed; every other transport passes through
        // untouched.
        if (transport instanceof HttpTransport)
        {
            HttpTransport httpTransport = (HttpTransport) transport;
            if (httpTransport.direct)
            {
                String channelId = httpTransport.channelId;
                Device localDevice = DiscoveryUtils.getLocalDevice();
                Query q = new Query(localDevice, localServiceId);
                ServiceDescription description = DiscoveryUtils.findService(q);
                String connectionInfo;
                boolean supportOrder;
                if (description != null)
                {
                    // The ORDERED flag of the local service, or false when it is not found, is
                    // passed as getDirectTransport's isDirectConnection and to buildTransportName;
                    // e.g. flags with ORDERED set give true, so the client side of the cache is
                    // used.
                    supportOrder = Flags.isSet(description.flags, ServiceFlags.ORDERED);
                }
                else
                {
                    supportOrder = false;
                }
                try {
                    ServerTransport serverTransport = server.getDirectTransport(localServiceId, channelId, supportOrder);
                    ExtendedChannel extendedChannel = ChannelRegistry.getInstance().getExtendedChannel(channelId);
                    // The cast expects the transport to come from the wrapping branch of
                    // getDirectTransport; a ClassCastException is wrapped like any other failure.
                    WhisperLinkServerTransport whisperLinkServerTransport = (WhisperLinkServerTransport) serverTransport;

                    connectionInfo = extendedChannel.buildTransportName(whisperLinkServerTransport.wrapped, supportOrder);
                } catch (Exception e) {
                    // Every failure, checked or not, reaches the caller as
                    // DirectConnectionException, and no header is set.
                    throw new DirectConnectionException(e);
                }

                Logger.info("WPServer", "Direct connection info: " + connectionInfo, null);
                // The map is created only when absent, sized for one entry; an existing map keeps
                // its entries, and any earlier value under the same header name is replaced.
                if (httpTransport.headers == null)
                {
                    httpTransport.headers = new HashMap<String, String>(1);
                }

                httpTransport.headers.put("x-amzn-app-conn-info", connectionInfo);
            }
        }
    }

}
