/*
 * Keeps this device's registered services and its view of discovered devices, passes discovery
 * control to a DiscoveryManager2 and its explorers, and sends service change events to registered
 * device callbacks. The constructor builds callbackCache first, hands it to an
 * EndpointDiscoveryService, and hands both to the DiscoveryManager2, so the three share one set of
 * listeners. Registrations made through mergeItem or createGroup end in registerServiceRecord,
 * which stores a ServiceRequest by service name; getChannelForService later reads that request to
 * choose a channel provider and build a transport. Device and service queries read deviceStore
 * while holding its monitor. start(), stop() and announceDiscoveryRecords are synchronized on this
 * instance and share the started flag.
 */
package app.discovery;

import app.devicedb.ConnectionInfo;
import app.devicedb.Device;
import app.devicedb.DeviceCallback;
import app.devicedb.DeviceServices;
import app.devicedb.DeviceStore;
import app.devicedb.DiscoveryUtils;
import app.devicedb.Query;
import app.devicedb.ServiceDescription;
import app.devicedb.ServiceEventListener;
import app.devicedb.ServiceFlags;

import app.server.worker.WpServer;

import app.connection.CallbackEvent;
import app.devicedb.Query;
import app.concurrent.ExecutorHolder;

import android.support.v4.media.e_2;
import android.support.v4.media.session.v_2;

import tasks.SvcExchangeTask;

import android.text.TextUtils;

import device.tasks.DeviceFoundVerifier;
import device.tasks.DeviceLostVerifier;
import device.tasks.DeviceTaskManager;

import app.jmdns.JmdnsManager;

import channels.ChannelRegistry;

import logging.Logger2;
import logging.MetricType;


import common.ChannelFactoryChecks;

import rpc.Processor;
import rpc.ProtocolException;

import transport.ChannelFactory;
import transport.ChannelProvider;
import transport.HttpTransport;
import transport.CacheTransport;


import wire.Transport;

import runtime.AppRuntime;
import runtime.BaseService;


import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReadWriteLock;
import core.Flags;

public final class RegistrarService extends BaseService implements DeviceStore {
    private static final String TAG = "RegistrarService";

    /**
     * Built in the constructor from this instance and callbackCache, then passed on to
     * discoveryManager.
     */
    public final EndpointDiscoveryService eventDispatcher;

    /**
     * Filled with "inet" and "cloud" by the static initializer; isCallbackAllowed withholds
     * callbacks for a device that has a route on any of these channels.
     */
    public static final HashSet restrictedChannels;

    /**
     * The registrar's own description, set once in the static initializer (security level 3,
     * version 1) and returned by getServiceType.
     */
    public static ServiceDescription defaultDescription;

    /**
     * Shut down by stop(); nothing else in this class uses it.
     */
    public final JmdnsManager scheduler = new JmdnsManager(3);

    /**
     * Per-device DeviceServicesRecord entries live in its stores map; every reader here
     * synchronizes on the store before walking that map.
     */
    public final DiscoveryStore deviceStore = new DiscoveryStore();

    /**
     * Keyed by service name; values are cast to app.auth.ServiceDescription, whose packageName
     * readProperty returns and which decides whether mergeItem lets a caller take that name.
     */
    public final ConcurrentHashMap persistentServices = new ConcurrentHashMap();

    public final ConcurrentHashMap pendingRegistrations = new ConcurrentHashMap();

    /**
     * Names in this map can't be taken by mergeItem, and addItem refuses to deregister them.
     */
    public final ConcurrentHashMap systemServices = new ConcurrentHashMap();

    /**
     * Services registered by mergeItem under a name that isn't persistent; listDevices appends
     * them to the local device's list and addItem removes them.
     */
    public final ConcurrentHashMap localServices = new ConcurrentHashMap();

    /**
     * Service name to ServiceRequest (description, channel list, memory flag, app id); filled by
     * registerServiceRecord, read by getChannelForService and readProperty, cleared by stop().
     */
    public final ConcurrentHashMap serviceRecords = new ConcurrentHashMap();

    /**
     * Only ever touched under its own monitor, in addItem.
     */
    public final HashSet registeredNames = new HashSet();

    /**
     * Created from getSupportedTypes() in the constructor and shared with eventDispatcher; each
     * notification loop in this class walks it while holding this instance's monitor.
     */
    public final v_2 callbackCache;

    public final DiscoveryManager2 discoveryManager;

    /**
     * Set by start(), cleared by stop(); announceDiscoveryRecords does nothing while it is false.
     */
    public boolean started = false;

    /**
     * Read and incremented only under sequenceLock in createGroup, so each callback service gets
     * its own number; the first call yields wlink_cb_0.
     */
    public static volatile long callbackSequence = 0;

    /**
     * Guards callbackSequence and is also passed into callbackCache when a callback is added in
     * addGroup.
     */
    public static final LockToken sequenceLock = new LockToken(18);

    /**
     * Copied by createGroup as the base of every callback service description; the static
     * initializer gives it security level 1 and version 1.
     */
    public static ServiceDescription serviceTemplate;

    /**
     * Resolves the calling app for ownership of a registration: the app id of the transport in the
     * WpServer thread-local when one is present, otherwise this runtime's own package name.
     */
    public static String getCurrentAppId() {
        Transport transport = (Transport)WpServer.localState.get();
        return transport != null ? transport.getAppId() : AppRuntime.getInstance().getPackageName();
    }

    @Override
    public final Object getSelf()
    {
        return this;
    }

    /**
     * Order matters: eventDispatcher needs callbackCache and discoveryManager needs
     * eventDispatcher, so the three final fields must be assigned in this sequence.
     */
    public RegistrarService()
    {
        callbackCache = new v_2(getSupportedTypes());
        eventDispatcher = new EndpointDiscoveryService(this, callbackCache);
        discoveryManager = new DiscoveryManager2(this, eventDispatcher);
    }

    /**
     * Reports a lost service to callbacks. A null argument, or an explorer without an id, is
     * logged and nothing is sent.
     */
    public final void invokeServiceLostCallback(Discoverable explorer, ServiceDescription svc, Device device)
    {
        if ((explorer == null) || (svc == null) || (device == null))
        {
            // Names each missing argument in the log; for example a null description and a null
            // device give " Description Device".
            StringBuffer logBuilder = new StringBuffer();
            if (explorer == null)
                logBuilder.append(" Explorer");
            if (svc == null)
                logBuilder.append(" Description");
            if (device == null)
                logBuilder.append(" Device");
            Logger2.error("RegistrarService","Illegal arguments to serviceLost:" + logBuilder.toString(), null);
            return;
        }
        String transport = explorer.getId();
        if (transport == null)
        {
            Logger2.error("RegistrarService", "Invalid service input for invokeServiceRemovedCallback. device: " + device.uuid + ", description : " + svc.name, null);
            return;
        }
        // The event is built once outside the lock, and the same instance goes to every callback.
        ServiceChangeEvent cbEvent = new ServiceChangeEvent(device, svc, transport, 1);
        String deviceId = device.uuid;
        String sid = svc.name;
        // Holding this monitor serializes these deliveries with notifyListeners, which takes the
        // same lock.
        synchronized (this)
        {
            Set listeners = callbackCache.u();
            Iterator iterator = listeners.iterator();
            while(iterator.hasNext())
            {
                DeviceCallback cb = (DeviceCallback)iterator.next();
                // The check depends only on deviceId and sid, not on the callback, so for one call
                // it either skips every callback or none of them.
                if (!isCallbackAllowed(deviceId, sid))
                {
                    Logger2.debug(TAG, "Registrar callback skipped, callback=" + DiscoveryUtils.describeCallback(cb) + " for device :" + deviceId, null);
                    continue;
                }
                callbackCache.D(cb, cbEvent);
            }
        }

    }

    // amzn.aiv services get no callbacks for devices reachable over a restricted channel
    public final boolean isCallbackAllowed(String deviceId, String serviceId)
    {

        // Decides whether a device change may be reported for a service: filtering applies only to
        // ids with the prefix checked below, and for those the device's current routes decide.
        boolean flag =  false;
        // serviceId must not be null. Only service ids starting with amzn.aiv are ever
        // filtered.
        if (serviceId.startsWith("amzn.aiv"))
        {
            Set set = restrictedChannels;
            Device device = null;
            try
            {
                // Fetches the latest copy of the device; on ProtocolException the warning is
                // logged and device stays null, which falls through to allowing the callback.
                device = discoveryManager.getDevice(deviceId);
            }
            catch(ProtocolException e)
            {
                Logger2.warn(TAG, "Exception when attempting to get the latest device and invoke hacked callback :" + e.getMessage(), null);
            }
            // A device that can't be found, or one with no routes, is never filtered.
            if ((device == null) || (device.routeCount() == 0))
                return true;
            // Any route key found in restrictedChannels blocks the callback. For example, routes
            // {inet, bt} return false, while routes {bt} alone return true.
            Iterator iter = device.routes.keySet().iterator();

            while(iter.hasNext()) {
                if(set.contains((String)iter.next())) {

                    return flag;
                }
            }
            flag = true;
            return flag;
        } else
        {
            // Service ids without the prefix are always allowed.
            return flag = true;
        }
    }

    @Override
    public final ServiceDescription getServiceType()
    {
        return defaultDescription;
    }

    @Override
    public final Class[] getSupportedTypes()
    {
        // A fresh array on each call; the constructor passes it to callbackCache.
        return new Class[] {
                ServiceEventListener.class, DiscoveryUtils.class
        };
    }

    /**
     * Returns a snapshot built under the store's monitor, pairing each record's merged device with
     * all its services, so callers can walk the list without holding the lock.
     */
    @Override
    public final ArrayList listAll()
    {
        DiscoveryStore store = deviceStore;
        ArrayList list;
        synchronized (store) {
            list = new ArrayList();
            for (DeviceServicesRecord record : (Collection<DeviceServicesRecord>) store.stores.values()) {
                list.add(new DeviceServices(record.getMergedDevice(), record.getAllServices()));
            }
        }
        return list;
    }

    /**
     * Drops every known device except the local one, then asks each explorer to forget its
     * devices.
     */
    @Override
    public final void clear()
    {
        DiscoveryManager2 manager = discoveryManager;
        Logger2.debug("DiscoveryManager", "clearExternalDevices()", null);
        DiscoveryStore store = (DiscoveryStore) manager.registry;
        synchronized (store) {
            // keep only the local device's record
            String localUuid = DiscoveryUtils.localUuid();
            // The local record is taken out before clear() and put back after it, so only external
            // devices are dropped.
            DeviceServicesRecord localRecord = (DeviceServicesRecord) store.stores.remove(localUuid);
            store.stores.clear();
            store.stores.put(localUuid, localRecord);
        }
        // Explorers are cleared outside the store lock, after the store has already been reduced.
        for (String explorerId : (ArrayList<String>) DiscoveryManager2.getExplorerIds()) {
            Discoverable explorer = DiscoveryManager2.getExplorer(explorerId);
            if (explorer != null) {
                explorer.clearDevices();
            }
        }
    }

    /**
     * Stops discovery in three steps: stop every explorer, reset the secondary manager's channel
     * list to inet and cloud and publish it, then stop the connectivity verifiers.
     */
    public final void stopDiscovery()
    {
        Logger2.debug(TAG, "stop discovery", null);
        DiscoveryManager2 manager = discoveryManager;
        Logger2.debug("DiscoveryManager", "Stopping explorers", null);
        // Each explorer is stopped in its own try block, so one that throws does not keep the
        // others running.
        for (Discoverable explorer : (Collection<Discoverable>) DiscoveryManager2.getExplorers()) {
            if (explorer != null) {
                try {
                    explorer.stop();
                } catch (Throwable e) {
                    Logger2.debug("DiscoveryManager", "Fail to stop the explorer", e);
                }
            }
        }
        // The manager's delegate is a second DiscoveryManager2; its channel list is rebuilt and
        // published while its lock is held.
        DiscoveryManager2 secondary = (DiscoveryManager2) manager.delegate;
        Logger2.info("DiscoveryManager2", "stop", null);
        synchronized (secondary.lock) {
            ((List) secondary.holder).clear();
            ((List) secondary.holder).add("inet");
            ((List) secondary.holder).add("cloud");
            secondary.publishPending();
        }
        DeviceTaskManager verifier = (DeviceTaskManager) manager.holder;
        // The running flag makes a second stop a logged no-op; it is cleared before the verifiers
        // are torn down.
        if (!verifier.running) {
            Logger2.warn("ConnectivityVerifier", "Already stopped, don't stop again", null);
        } else {
            verifier.running = false;
            DeviceLostVerifier lostVerifier = verifier.lostVerifier;
            synchronized (lostVerifier) {
                // The dispatcher thread is interrupted and joined for at most RETRY_DELAY_MS
                // before the worker is shut down.
                Thread dispatcher = lostVerifier.dispatcher;
                if (dispatcher != null) {
                    dispatcher.interrupt();
                    try {
                        lostVerifier.dispatcher.join(DeviceLostVerifier.RETRY_DELAY_MS);
                    } catch (InterruptedException e) {
                        Logger2.warn("DeviceLostVerifier", "Interrupted while waiting for dispatcher to quit", null);
                        Thread.currentThread().interrupt();
                    }
                }
                lostVerifier.worker.shutdown(DeviceLostVerifier.SHORT_DELAY_MS, DeviceLostVerifier.RETRY_DELAY_MS);
            }
            // Same shutdown sequence for the found-device verifier, using its own wait limits.
            DeviceFoundVerifier foundVerifier = verifier.foundVerifier;
            synchronized (foundVerifier) {
                Thread dispatcher = foundVerifier.dispatcher;
                if (dispatcher != null) {
                    dispatcher.interrupt();
                    try {
                        foundVerifier.dispatcher.join(DeviceFoundVerifier.RETRY_WAIT_MILLIS);
                    } catch (InterruptedException e) {
                        Logger2.warn("DeviceFoundVerifier", "Interrupted while waiting for dispatcher to quit", null);
                        Thread.currentThread().interrupt();
                    }
                }
                foundVerifier.worker.shutdown(DeviceFoundVerifier.MIN_WAIT_MILLIS, DeviceFoundVerifier.RETRY_WAIT_MILLIS);
            }
        }
    }

    @Override
    public final Processor createProxy()
    {
        return new RegistrarProcessor(this, 14);
    }

    @Override
    public final ArrayList listGroups()
    {
        // Services held for the local device in deviceStore.
        return deviceStore.getLocalServices();
    }

    @Override
    public final void deleteGroup(DeviceCallback deviceCallback)
    {
        // An IllegalArgumentException from removing the callback is logged and swallowed; the
        // caller gets no error.
        try
        {
            callbackCache.M(deviceCallback);
            return;
        } catch(IllegalArgumentException e)
        {
            Logger2.warn(TAG, "Illegal remove listener argument: " + DiscoveryUtils.describeCallback(deviceCallback) + " Reason:" + e.getMessage(), null);
        }
    }

    @Override
    public final ConnectionInfo findGroup(String deviceId)
    {
        // Mode 1 looks the device up in deviceStore through getDevice, so an unknown uuid fails
        // with ProtocolException.
        return (ConnectionInfo)resolveService(deviceId, 1);
    }

    @Override
    public final void addGroup(DeviceCallback deviceCallback)
    {
        try
        {
            // Registered for ServiceEventListener events; rejected arguments are logged only.
            callbackCache.k(deviceCallback, sequenceLock, ServiceEventListener.class);
            return;
        } catch (IllegalArgumentException e)
        {
            Logger2.warn( TAG, "Illegal add listener argument: " + DiscoveryUtils.describeCallback(deviceCallback) + " Reason:" + e.getMessage(), null);
        }
    }

    @Override
    public final void removeGroup(DeviceCallback callback)
    {
        // Removes the callback's service from serviceRecords and from the local device in
        // deviceStore, which undoes what createGroup added; callbackCache is not touched.
        removeServiceById(callback.description.name);
    }

    @Override
    public final void setEntries(ArrayList explorerIds) throws ProtocolException
    {
        try
        {
            // An IllegalStateException from the explorers is turned into the ProtocolException
            // callers expect.
            DiscoveryManager2.stopSearch(explorerIds);
            return;
        } catch(IllegalStateException e)
        {
            throw new ProtocolException("Fail to cancel search on explorers", e);
        }
    }

    @Override
    public final void replaceItem(ServiceDescription dataExporter, List dataProviders)
    {
        // ServiceRegistry is created on first use here and in removeItem.
        if (ServiceRegistry.instance == null)
        {
            ServiceRegistry.instance = new ServiceRegistry(0);
        }
        ServiceRegistry registry = ServiceRegistry.instance;

        Logger2.info("RegistrarStore", "Associate data exporter :" + dataExporter , null);
        // The null check runs only after the registry exists and the exporter has been logged.
        if ((dataProviders == null) || (dataExporter == null))
        {
            throw new IllegalArgumentException("Data Provider or Data Exporter cannot be null");
        }
        // Stores the mapping both ways: byId maps the exporter to its providers and byName maps
        // each provider back. For exporter E with providers [p1, p2], this gives byId {E: [p1,
        // p2]} and byName {p1: E, p2: E}.
        registry.byId.put(dataExporter, dataProviders);
        Iterator iterator = dataProviders.iterator();
        while (iterator.hasNext())
        {
            String dataProvider = (String)iterator.next();
            Logger2.info("RegistrarStore", "Adding data provider :" + dataProvider, null);
            registry.byName.put(dataProvider, dataExporter);
        }
    }

    @Override
    public final void saveItem(ServiceDescription serviceDescription, List dataProviders) throws ProtocolException
    {
        Iterator iterator = dataProviders.iterator();
        while (iterator.hasNext())
        {
            iterator.next();
        }
        // Always asks updateItem to advertise.
        updateItem(serviceDescription, dataProviders, true);
    }


    /**
     * Starts a search on the listed explorers, or on all of them when entries is null.
     */
    @Override
    public final void updateItem(ServiceDescription serviceType, List entries, boolean advertise)
            throws ProtocolException {
        try {
            DiscoveryManager2.startSearch(entries, advertise);
            return;
        } catch (IllegalStateException e) {
            // A failure on explicit entries becomes a ProtocolException, while a failure during a
            // search of all explorers is only logged, so one failing explorer does not fail a full
            // search.
            if (entries != null) {
                throw new ProtocolException("Search for all devices on explorers failed", e);
            }
            Logger2.info("RegistrarService", "Full search on SearchAll that ran into a problem on an individual explorer: " + e.getMessage(), null);
        }
    }


    /**
     * Returns the owning app of a service: the declared package of a persistent service takes
     * precedence, then the label of a registered request; when neither exists it throws.
     */
    @Override
    public final String readProperty(String serviceId) throws ProtocolException
    {
        ServiceRecord serviceRecord = (ServiceRecord)persistentServices.get(serviceId);
        if (serviceRecord != null) {
            return ((app.auth.ServiceDescription) serviceRecord).packageName;
        } else {
            ServiceRequest request = (ServiceRequest)serviceRecords.get(serviceId);
            if (request == null) {
                throw new ProtocolException(e_2.A("Unable to get AppId for service: ", serviceId));
            }

            return request.label;
        }
    }

    /**
     * Synchronized with start() so the started flag and the service map change together; only
     * serviceRecords is cleared, while persistentServices and localServices remain.
     */
    @Override
    public final synchronized void stop()
    {
        Logger2.info( TAG, "Stopping Register Service", null);
        started = false;
        serviceRecords.clear();
        scheduler.shutdown();
        callbackCache.o();
    }

    /**
     * Removes the service both from the channel records and from the local device's entry in
     * deviceStore.
     */
    public final void removeServiceById(String serviceId) {
        serviceRecords.remove(serviceId);

        deviceStore.removeService(DiscoveryUtils.localUuid(), serviceId);
    }

    /**
     * A missing device is reported as ProtocolException instead of a null return.
     */
    @Override
    public final  Device getDevice(String deviceId) throws ProtocolException
    {
        Device device = deviceStore.getDevice(deviceId, true);
        if (device == null)
        {
            throw new ProtocolException(e_2.A("No device found with the input uuid=", deviceId));
        }
        return device;
    }

    /**
     * Returns at most one service; a service missing on the device gives an empty list and a debug
     * log, and only a null device throws.
     */
    @Override
    public final ArrayList listFromQuery(Query query)
            throws ProtocolException
    {
        Device device = query.device;
        if (device == null) {
            throw new ProtocolException("Device cannot be null");
        }
        ArrayList services = new ArrayList(1);
        String deviceId = device.uuid;
        String serviceId = query.serviceId;
        ServiceDescription description = deviceStore.getService(deviceId, serviceId);
        if (description != null) {
            services.add(description);
        } else {
            Logger2.debug("RegistrarService", e_2.s("service can't be found on device=", deviceId, ", sid=").append(query.serviceId).toString(), null);
        }
        return services;
    }

    /**
     * Remote devices get their stored services filtered by filterServicesFor; the local device
     * gets its stored services plus every entry of localServices.
     */
    @Override
    public final List listDevices(Device device)
    {
        String uuid = device.uuid;
        List services = deviceStore.getServicesOf(uuid);
        if (!DiscoveryUtils.isLocalDevice(device)) {
            return DiscoveryStore.filterServicesFor(device, services);
        } else {
            services.addAll(localServices.values());
            return services;
        }
    }

    /**
     * Stores a ServiceRequest under the description's name, replacing any earlier request with
     * that name.
     */
    public final void registerServiceRecord(List channels, ServiceDescription description, String appId) {
        Logger2.info( TAG,String.format("Registering service %s from package %s", new Object[] { description.name, appId }), null);

        String name = description.name;
        ((AppRuntime) ChannelRegistry.getInstance()).context.getClass();
        boolean internal = false;
        // The request is marked internal as soon as any channel equals "memory"; for example
        // [inet, memory] gives internal true and [inet] gives false.
        Iterator iterator = channels.iterator();
        while (iterator.hasNext()){

            String channel = (String)iterator.next();
            if(channel.equals("memory")) { internal = true; break;}

        }

        serviceRecords.put(name, new ServiceRequest(description, channels, internal, appId));
    }

    /**
     * Lists devices, optionally only those that offer query.serviceId and can see it from the
     * local device.
     */
    @Override
    public final ArrayList listByQuery(Query query) {
        if (query == null) {
            query = new Query(null);
        }
        // enabledOnly counts only when its isSet flag is set and the value is true; a default
        // Query leaves it false, so flag becomes true.
        boolean enabledOnly = query.isSet[0] && query.enabledOnly;
        DiscoveryStore store = deviceStore;
        String serviceId = query.serviceId;

        boolean flag = !enabledOnly;

        ArrayList devices;
        synchronized (store) {
            devices = new ArrayList();
            // The store lock is held for the whole loop, and each record's own lock is taken
            // inside it, in that order.
            for (Map.Entry entry : (Set<Map.Entry>) store.stores.entrySet()) {
                DeviceServicesRecord record = (DeviceServicesRecord) entry.getValue();
                Device device = record.getFilteredDevice(flag);
                if (device == null) {
                    continue;
                }
                // With an empty serviceId every device that getFilteredDevice returns is listed.
                if (!TextUtils.isEmpty(serviceId)) {
                    ServiceDescription serviceDescription;
                    synchronized (record) {
                        if (record.isEnabled() == flag) {
                            serviceDescription = (ServiceDescription) record.services.get(serviceId);
                        } else {
                            serviceDescription = null;
                        }
                    }
                    // The device is skipped unless the service was read under the same flag and is
                    // visible to the device resolved against the local device.
                    if (serviceDescription == null || !DiscoveryUtils.isServiceVisible(serviceDescription, DiscoveryUtils.resolveDevice(device, DiscoveryUtils.getLocalDevice()))) {
                        continue;
                    }
                }
                devices.add(device);
            }
        }

        return devices;

    }

    /**
     * Builds a transport for a registered service, or returns null when the id has no
     * ServiceRequest.
     */
    public final Transport getChannelForService(String serviceId)
    {
        ServiceRequest serviceRequest = (ServiceRequest)serviceRecords.get(serviceId);
        if (serviceRequest == null) {
            Logger2.error(TAG, "Service Id is not registered :" + serviceId, null);
            return null;
        }
        boolean internal = serviceRequest.flag;
        List<String> transports = serviceRequest.entries;
        ChannelProvider channelProvider = null;
        if (internal) {
            ((AppRuntime) ChannelRegistry.getInstance()).context.getClass();
            channelProvider = ChannelRegistry.getInstance().getProvider(null,"memory");
            if (channelProvider == null)
                channelProvider = null;

        }
        // The listed transports are tried in order, and the first one with a provider is the one
        // used.
        if (channelProvider == null) {
            Iterator iterator = transports.iterator();
            while (iterator.hasNext())
            {
                String transport = (String)iterator.next();

                channelProvider = ChannelRegistry.getInstance().getProvider(null,transport);
                if (channelProvider != null) break;
            }
        }
        Logger2.debug(TAG, "Obtained internal channel :" + channelProvider.getName(), null);
        ServiceDescription serviceDescription = serviceRequest.target;

        Transport transport1 = null;
        // LOCAL_ONLY services get a pipe from the provider; all others get a stream, both with the
        // service id.
        if(Flags.isSet(serviceDescription.flags, ServiceFlags.LOCAL_ONLY)) {

            transport1 = channelProvider.createPipe(0, serviceId);
        }else {
            transport1 = channelProvider.createStream(0, serviceId);
        }

        // A CacheTransport, or a null result, is returned unwrapped. Every other transport is
        // wrapped in an HttpTransport.
        if ((transport1 != null) && (!(transport1 instanceof CacheTransport))) {
            Logger2.debug(TAG, "Wrapping internal transport for: " + serviceDescription, null);

            boolean needSecure = Flags.isSet(serviceDescription.flags, ServiceFlags.SECURE);
            boolean isSecureSupported = ChannelRegistry.getInstance().hasFactory(ChannelFactory.class);

            if ((needSecure) && (isSecureSupported)) {

                ChannelFactory channelFactory = (ChannelFactory)ChannelRegistry.getInstance().getFactory(ChannelFactory.class);
                ChannelFactoryChecks.validateFactory(channelFactory);
                throw new NullPointerException();

            }
            transport1 = new HttpTransport(transport1, null, null, null, null, true, null, null, true, null, 0, null,null,
                    null);
        }
        return transport1;

    }

    /**
     * Unlike invokeServiceLostCallback, every callback receives the event with no per-device
     * filtering; the same monitor serializes both.
     */
    public final void notifyListeners(CallbackEvent cbEvent)
    {
        synchronized (this) {
            Set listeners = callbackCache.u();
            Logger2.debug( TAG, "Invoke callback, number of callbacks=" + listeners.size(), null);
            Iterator iterator = listeners.iterator();
            while (iterator.hasNext()) {
                DeviceCallback callback = (DeviceCallback) iterator.next();
                callbackCache.D(callback, cbEvent);
            }
        }
    }

    /**
     * Builds connection details from the local device to deviceId. Mode 1 resolves the device from
     * deviceStore and mode 2 from the secondary DiscoveryManager2, which throws when it has no
     * device with that uuid.
     */
    public final ConnectionInfo resolveService(String deviceId, int mode)    {
        try {
            ConnectionInfo info = new ConnectionInfo();
            Device device = DiscoveryUtils.getLocalDevice();
            // destinationDetails is set to 0 and marked present through isSet[0].
            info.destinationDetails = 0;
            info.isSet[0] = true;
            info.sourceDevice = device;

            Device dev = null;
            switch (mode) {
                case 0:
                    throw new NullPointerException();
                case 1:
                    dev = getDevice(deviceId);
                    break;
                case 2:
                    dev = ((DiscoveryManager2) discoveryManager.delegate).getDevice(deviceId);
                    if (dev == null)
                    {
                        throw new ProtocolException(e_2.A("No device in DM2 with uuid=", deviceId));
                    }
                    break;
            }
            // For a mode not listed above, dev stays null and destinationDevice is left null.
            info.destinationDevice = dev;
            String servicesHash;
            // The hash of the local service list is computed while holding the store lock, so it
            // matches one consistent list.
            synchronized (deviceStore) {
                servicesHash = DiscoveryStore.computeServicesHash(deviceStore.getLocalServices());
            }
            info.sourceDetails = servicesHash;
            return info;
        } catch (Throwable thrown) {
            // rethrow lets checked exceptions such as ProtocolException leave this method
            // unwrapped; writing throw in front ends the path for the compiler.
            throw rethrow(thrown);
        }
    }

    /**
     * Registers a service for the calling app and returns the description that was actually
     * stored.
     */
    @Override
    public final ServiceDescription mergeItem(ServiceDescription serviceDescription, List dataExporters)
            throws ProtocolException
    {
        if (serviceDescription == null) {
            throw new ProtocolException("Cannot register null service description");
        }
        if (systemServices.containsKey(serviceDescription.name)) {
            throw new ProtocolException("Cannot register taken system service names. Service name :" +  serviceDescription.name);
        }
        if (DiscoveryUtils.isCallbackService(serviceDescription)) {
            throw new ProtocolException("Cannot register service with callback name. Service name :" + serviceDescription.name);
        }
        // Security gate: with flags 0 and security level 0, 1 or 2 the service is accepted;
        // otherwise a registered ChannelFactory is needed. For example flags 0 with level 1
        // passes, while flags 0 with level 3 and no factory reaches the exception at the end.
        if (((serviceDescription.flags == 0) && ((serviceDescription.securityLevel == 0) || (serviceDescription.securityLevel == 1) || (serviceDescription
                .securityLevel == 2))) || (ChannelRegistry.getInstance().hasFactory(ChannelFactory.class))) {
            if (persistentServices.containsKey(serviceDescription.name)) {
                ServiceRecord serviceRecord = (ServiceRecord)persistentServices.get(serviceDescription.name);

                String appId = getCurrentAppId();
                // Only the app whose package declared this persistent service may register it; any
                // other caller, or an unknown caller, gets the exception below.
                boolean isSameAppId = (appId != null) && (appId.equals(((app.auth.ServiceDescription) serviceRecord).packageName));

                if (isSameAppId) {
                    app.auth.ServiceDescription declaredService = (app.auth.ServiceDescription) serviceRecord;
                    // The declared record is converted to a fresh config, which is registered
                    // under the declared package name and returned in place of the caller's
                    // description.
                    ServiceDescription localCopy = declaredService.toConfig();

                    registerServiceRecord(dataExporters, localCopy, declaredService.packageName);
                    synchronized (declaredService)
                    {
                        // Wakes any thread waiting on the declared service's monitor once its
                        // registration is recorded.
                        declaredService.notifyAll();
                        return localCopy;
                    }
                }
                throw new ProtocolException("Can't register service, caller registering the service is different from the service parsed from whisperplay.xml");
            }
            // Services that are not persistent get a default owner when none is set, go into
            // localServices, and are registered under the caller's app id.
            serviceDescription.owner = DiscoveryUtils.withDefaultOwner( serviceDescription.owner, TAG);
            localServices.put(serviceDescription.name, serviceDescription);
            registerServiceRecord(dataExporters,  serviceDescription, getCurrentAppId());
            return serviceDescription;
        }

        throw new ProtocolException("Security not supported, cannot register service requiring Security");
    }

    /**
     * Removes everything tied to an app: service records whose id contains appId, then cached
     * callbacks whose key contains it.
     */
    @Override
    public final void removeKey(String appId) {
        Logger2.debug(TAG, "whisperlinkConsumerInit: " + appId, null);

        // ConcurrentHashMap iterators tolerate concurrent change, so removeServiceById can remove
        // entries while this loop walks the key set.
        Iterator iterator = serviceRecords.keySet().iterator();

        while (iterator.hasNext()) {
            String serviceId = (String)iterator.next();

            // This is a substring match, so appId "foo" also matches ids such as "foobar".
            if (serviceId.contains(appId)) {
                Logger2.debug(TAG, "Cleaning up callback with id :" + serviceId, null);

                removeServiceById(serviceId);
            }
        }
        Logger2.info(TAG, "Removing all callbacks for app=" + appId, null);
        v_2 cache = callbackCache;
        Logger2.debug("CallbackConnectionCache", "removing device callbacks for: " + appId, null);
        if (!TextUtils.isEmpty(appId)) {
            ((ReadWriteLock) cache.k).writeLock().lock();
            try {
                // Keys are copied into a new list before the loop so removals do not touch the
                // collection being iterated; the write lock is held across the whole scan.
                for (String callbackKey : new ArrayList<String>(((HashMap) cache.n).keySet())) {
                    if (callbackKey.contains(appId)) {
                        cache.L(callbackKey);
                    }
                }
            } finally {
                ((ReadWriteLock) cache.k).writeLock().unlock();
            }
        }
    }

    /**
     * Deregisters a local service, even though the method is named addItem. A missing local device
     * or description is logged and ignored, and system services are never removed.
     */
    @Override
    public final void addItem(ServiceDescription description)
    {
        Device localDevice = DiscoveryUtils.getLocalDevice();

        if ((localDevice == null) || (description == null)) {
            Logger2.error(TAG, "Invalid service input for registerServiceInternal. localDevice: " + (localDevice == null ? "nullDevice" : localDevice.uuid) + ", description : " + (description == null ? "nullDescription" : description.name), null);
            return;
        }
        String sid = description.name;
        Logger2.info(TAG, "Trying to deRegister " + sid, null);
        if (systemServices.containsKey(sid)) {
            Logger2.debug(TAG, "Don't deregister system service=" + sid, null);
            return;
        }
        synchronized (registeredNames) {
            registeredNames.remove(sid);
        }
        // The name is removed from registeredNames, localServices and serviceRecords in turn.
        localServices.remove(sid);

        ServiceRequest serviceRecord = (ServiceRequest)serviceRecords.remove(sid);
        Logger2.debug(TAG, "remove service from discovery manager, sid=" + sid, null);

        // Listeners are told only when a ServiceRequest actually existed for the name.
        if (serviceRecord != null) {
            notifyListeners(new v_2(this, localDevice, serviceRecord, 15));
        }
    }

    @Override
    public final void removeItem(ServiceDescription dataExporter)
    {
        if (ServiceRegistry.instance == null) {
            ServiceRegistry.instance = new ServiceRegistry(0);
        }
        ServiceRegistry registry = ServiceRegistry.instance;
        Logger2.info("RegistrarStore", "removeDataExporter :" + dataExporter, null);

        HashMap byId = registry.byId;
        // An unknown exporter yields an empty list, so nothing is removed from byName and
        // byId.remove does nothing.
        List dataProviders = (List) byId.getOrDefault(dataExporter, new ArrayList());
        for(Iterator iterator = dataProviders.iterator(); iterator.hasNext();) {

            String dataProvider = (String) iterator.next();
            registry.byName.remove(dataProvider);
        }
        byId.remove(dataExporter);
    }

    @Override
    public final ConnectionInfo findItem(String deviceId)
    {
        // Mode 2 resolves the device through the secondary DiscoveryManager2.
        return (ConnectionInfo)resolveService(deviceId, 2);
    }

    @Override
    public final ArrayList getItems()
    {
        return DiscoveryManager2.getExplorerIds();
    }

    /**
     * Returns each device that getDeviceFromEntry accepts, with services filtered for that device.
     */
    @Override
    public final  ArrayList listDeleted()
    {
        DiscoveryStore store = deviceStore;
        synchronized (store) {
            ArrayList list = new ArrayList();
            for (Map.Entry entry : (Set<Map.Entry>) store.stores.entrySet()) {
                Device device;
                // Java monitors are reentrant, so this inner block on the same store is already
                // held by the outer one and does not block.
                synchronized (store) {
                    device = store.getDeviceFromEntry(entry);
                }
                if (device != null) {
                    ArrayList services = ((DeviceServicesRecord) entry.getValue()).getAllServices();
                    list.add(new DeviceServices(device, DiscoveryStore.filterServicesFor(device, services)));
                }
            }
            return list;
        }
    }

    @Override
    public final void removeItems(List devices)
    {
        try
        {
            // The cast means a List that isn't an ArrayList raises ClassCastException; that
            // exception, like any other here, is only logged and the caller is not told.
            discoveryManager.verifyDevices((ArrayList)devices);
            return;
        } catch(Exception e)
        {
            Logger2.error( TAG, "Exception in Connectivity Verifier", e);
        }
    }

    @Override
    public final void applyBatch(int count, List explorerIds, boolean discoverable)
            throws ProtocolException
    {
        // The explorer list is logged as a HashSet, or as null when all explorers are meant.
        Logger2.debug(TAG, "set discoverable=" + discoverable + ", explorers=" + String.valueOf(explorerIds == null ? null : new HashSet(explorerIds)), null);

        try {
            if (discoverable)
            {
                String reason = "Start discoverable";
                List explorers = explorerIds;
                // A null list means every explorer; the ids that failed are passed to
                // checkFailures along with the reason.
                if (explorers == null) {
                    explorers = DiscoveryManager2.getExplorerIds();
                }
                HashSet failedIds = DiscoveryManager2.setDiscoverable(explorers, true);
                DiscoveryManager2.checkFailures(reason, failedIds);
            } else
            {
                String reason = "Stop discoverable";
                List explorers = explorerIds;
                if (explorers == null) {
                    explorers = DiscoveryManager2.getExplorerIds();
                }
                HashSet failedIds = DiscoveryManager2.setDiscoverable(explorers, false);
                DiscoveryManager2.checkFailures(reason, failedIds);
            }
        } catch(IllegalStateException e)
        {
            throw new ProtocolException("Fail to change discoverability of the explorers", e);
        }
    }

    @Override
    public final synchronized void init()
    {
    }

    @Override
    public final synchronized void start()
    {
        // The flag is set before discovery starts, so an announceDiscoveryRecords call waiting on
        // this monitor finds it already true.
        started = true;
        discoveryManager.start();
    }

    /**
     * Does nothing until start() has run; with started true it re-announces, passing force
     * through.
     */
    public final synchronized void announceDiscoveryRecords(boolean force)
    {
        Logger2.debug(TAG, "announce discovery records: started=" + started + ",force=" + force, null);
        if (started)
            discoveryManager.reAnnounceDiscoveryRecords(force);
    }

    /**
     * Handles a device learned from an incoming connection: it is accepted only with a uuid and
     * exactly one route, and each rejection is counted as a metric and logged.
     */
    public final void onDeviceFromConnection(Device remoteDevice, String channel)   {
        DiscoveryManager2 manager = discoveryManager;
        MetricType counter = MetricType.COUNTER;
        Discoverable explorer = null;
        String message;
        boolean valid;
        if (remoteDevice == null) {
            Logger2.metric("DEVICE_FROM_CONNECTION_NULL", counter, 1.0);
            message = "Remote device is null";
            Logger2.warn("DiscoveryManager", message, null);
            valid = false;
        } else if (remoteDevice.uuid == null) {
            Logger2.metric("DEVICE_FROM_CONNECTION_NO_UUID", counter, 1.0);
            message = "Remote device has no UUID";
            Logger2.warn("DiscoveryManager", message, null);
            valid = false;
        } else if (remoteDevice.routeCount() == 0) {
            Logger2.metric("DEVICE_FROM_CONNECTION_NO_ROUTES", counter, 1.0);
            message = "Remote device has no routes :" + remoteDevice.uuid;
            Logger2.warn("DiscoveryManager", message, null);
            valid = false;
        } else if (remoteDevice.routeCount() == 1) {
            valid = true;
        } else {
            Logger2.metric("DEVICE_FROM_CONNECTION_MULTIPLE_ROUTES", counter, 1.0);
            message = "Remote device has multiple routes :" + DiscoveryUtils.describeRoutes(remoteDevice);
            Logger2.warn("DiscoveryManager", message, null);
            valid = false;
        }
        if (valid) {
            // The single route's channel key picks the candidate explorers.
            String routeChannel = (String) remoteDevice.routes.keySet().iterator().next();
            HashSet explorers = DiscoveryManager2.getDiscoverables(routeChannel);
            if (explorers.size() == 0) {
                Logger2.info("DiscoveryManager", "Could not process device found from connection as channel :" + routeChannel + " is not related to any explorer.", null);
            } else {
                // prefer the mdns explorer when several explorers serve inet
                if (explorers.size() > 1 && "inet".equals(routeChannel)) {
                    Iterator iterator = explorers.iterator();
                    while (iterator.hasNext()) {
                        // When no explorer is "mdns", the loop ends with explorer set to the last
                        // one iterated, so some explorer is always chosen.
                        explorer = (Discoverable) iterator.next();
                        if ("mdns".equals(explorer.getId())) {
                            break;
                        }
                    }
                } else {
                    explorer = (Discoverable) explorers.iterator().next();
                }
                // The service exchange runs on the shared executor with both the connection
                // channel and the route channel.
                ExecutorHolder.execute("DiscoveryManager_SvcExchng", new SvcExchangeTask(manager, remoteDevice, explorer, channel, routeChannel, 0));
            }
        }
    }

    /**
     * Sets up the registrar's own description, the base template for callback services, and the
     * channels that restrict callbacks.
     */
    static
    {
        ServiceDescription description = new ServiceDescription();

        description.name = "amzn.reg";
        description.securityLevel = 3;
        description.version = 1;
        defaultDescription = description;

        ServiceDescription template = new ServiceDescription();
        serviceTemplate = template;
        template.securityLevel = 1;
        template.version = 1;
        restrictedChannels = new HashSet();
        restrictedChannels.add("inet");
        restrictedChannels.add("cloud");

    }


    /**
     * Creates a callback service on the local device. channel is its sole transport and also
     * the callback's appId.
     */
    @Override
    public final DeviceCallback createGroup(String name, String channel, int securityLevel, short version, int flags)
    {
        ArrayList channels = new ArrayList();

        channels.add(channel);
        ServiceDescription serviceTemplate = new ServiceDescription(RegistrarService.serviceTemplate);
        long sequence;
        // Reading and incrementing under the lock gives concurrent callers distinct numbers.
        synchronized (sequenceLock) {
            sequence = callbackSequence;
            callbackSequence += 1;
        }
        // An empty or null name gives no suffix, so the name is just "wlink_cb_" plus the
        // sequence, for example wlink_cb_5.
        String suffix = TextUtils.isEmpty(name) ? "" : e_2.A("_", name);

        serviceTemplate.name = "wlink_cb_" + sequence + suffix;
        serviceTemplate.securityLevel = securityLevel;
        serviceTemplate.isSet[0] = true;
        serviceTemplate.version = version;
        serviceTemplate.isSet[3] = true;
        serviceTemplate.flags = flags;
        serviceTemplate.isSet[1] = true;

        // The record and the local device's service entry are both added here; removeGroup
        // reverses both through removeServiceById.
        registerServiceRecord(channels, serviceTemplate, getCurrentAppId());
        Device device = DiscoveryUtils.getLocalDevice();
        deviceStore.addService(serviceTemplate, device);
        DeviceCallback callback =new DeviceCallback(serviceTemplate, DiscoveryUtils.getLocalDevice());
        callback.appId = channel;
        return callback;
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
