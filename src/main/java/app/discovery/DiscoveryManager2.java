/*
 * Discovers devices and keeps their records in step by mediating between registered explorers, a
 * device store and listeners, with one class covering three layouts chosen by constructor. In mode
 * 1 (built from an EndpointDiscoveryService), holder lists transports whose routes are being
 * dropped, and device updates pass through the store in registry before reaching the endpoint's
 * cache. In mode 2 (built from a RegistrarService), holder is a DeviceTaskManager and delegate is
 * a mode 1 instance; network events and start forward to that delegate. In mode 0 (built from a
 * Map), host is a mutable copy of the initial state and holder and lock map keys to value holders
 * that putValue updates. The static helpers act on the explorer map held by AppRuntime and throw
 * after trying every explorer when any of them fails.
 */
package app.discovery;

import kotlin.jvm.internal.Intrinsics;
import app.devicedb.Device;
import app.devicedb.DeviceServices;
import app.devicedb.DiscoveryUtils;
import app.devicedb.ServiceDescription;
import discovery.DiscoveryHandle;
import app.jmdns.JmdnsManager;
import runtime.AppRuntime;

import android.support.v4.media.e_2;
import android.support.v4.media.session.n_2;
import android.support.v4.media.session.v_2;
import android.text.TextUtils;

import androidx.activity.c_2;

import device.tasks.ConfirmTask;
import device.tasks.DeviceChannelKey;
import device.tasks.DeviceFoundDispatcher;
import device.tasks.DeviceFoundVerifier;
import device.tasks.DeviceLostDispatcher;
import device.tasks.DeviceLostVerifier;
import device.tasks.DeviceTaskManager;
import device.tasks.ExpiryTimer;

import events.NetworkEvent;
import app.concurrent.WorkerPool;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Objects;

import rpc.ProtocolException;

import logging.Logger2;

import app.state.MutableValueHolder;
import app.state.ValueHolder;

import app.signal.Header;
import app.signal.Options;
import app.signal.Signal;
import app.signal.SignalData;

import app.maps.DefaultMode;
import kotlin.collections.MapsKt;

/** @noinspection ForLoopReplaceableByForEach*/
public final class DiscoveryManager2 implements DiscoveryHandle {
    /**
     * Picks the branch in onNetworkEvent, start and getDevice. Only the value 1 has its own case;
     * every other value takes the default branches, which cast fields to the mode 2 types.
     */
    public int mode;
    /**
     * Mode 0: a mutable copy of the initial state map. Mode 1: the EndpointDiscoveryService. Mode
     * 2: the RegistrarService. build reads it as a List.
     */
    public Object host;
    /**
     * Mode 2: the mode 1 manager. Mode 1: null until start stores the local device's account hint
     * here. build reads it as the required binaries list.
     */
    public Object delegate;
    /**
     * Mode 1: the list of blocked transport names. Mode 2: the DeviceTaskManager. Mode 0: a map of
     * value holders keyed like host. build reads it as Options.
     */
    public Object holder;
    /**
     * Mode 1: the monitor guarding holder and cache updates. Mode 0: a second map of value
     * holders. build reads it as the required Signal.
     */
    public Object lock;
    /**
     * Mode 1: a new v_2 store. Mode 2: the registrar's deviceStore, used as a DiscoveryStore.
     * build reads it as the Header.
     */
    public Object registry;

    /**
     * Uses DefaultMode.DEFAULT_MODE. All object fields stay null, so the default branches of the
     * mode switches would fail on them.
     */
    public DiscoveryManager2() {
        this(DefaultMode.DEFAULT_MODE);
    }

    /**
     * Sets only the mode. build succeeds only after the public lock and delegate fields have been
     * given values.
     */
    public DiscoveryManager2(int mode) {
        this.mode = mode;
    }

    /**
     * Starts with an empty transport list, so no explorer's updates are blocked until
     * onNetworkEvent fills it.
     */
    public DiscoveryManager2(EndpointDiscoveryService endpointDiscoveryService) {
        mode = 1;
        this.registry = new v_2();
        this.host = endpointDiscoveryService;
        this.holder = new ArrayList();
        this.lock = new Object();
        this.delegate = null;
    }

    /**
     * Mode 2 builds its own mode 1 delegate on the same discovery service. onNetworkEvent and
     * start forward to it.
     */
    public DiscoveryManager2(RegistrarService service, EndpointDiscoveryService discoveryService) {
        mode = 2;
        this.host = service;
        this.registry = service.deviceStore;
        this.holder = new DeviceTaskManager(this);
        this.lock = Collections.synchronizedSet(new HashSet());
        // The delegate shares the same EndpointDiscoveryService. reAnnounceDiscoveryRecords later
        // reads and overwrites the account hint stored in its delegate field.
        this.delegate = new DiscoveryManager2(discoveryService);
    }

    /**
     * A null initialState throws through checkNotNullParameter. toMutableMap copies the entries,
     * so later putValue calls do not write into the caller's map.
     */
    public DiscoveryManager2(Map map) {
        mode = 0;
        Intrinsics.checkNotNullParameter(map, "initialState");
        this.host = MapsKt.toMutableMap(map);
        this.registry = new LinkedHashMap();
        this.holder = new LinkedHashMap();
        this.lock = new LinkedHashMap();
        this.delegate = new c_2(this, 1);
    }

    /**
     * Returns the ids that could not be switched: ids with no registered explorer (including null
     * or empty ids) and ids whose explorer threw. Failures are logged and the loop goes on.
     * Example: for ["a","b"] where only "a" exists and succeeds, the result is {"b"}. Repeated ids
     * collapse in the set. Unlike startSearch, this method never throws.
     */
    public static HashSet setDiscoverable(List list, boolean enable) {
        HashSet missingExplorerIds = new HashSet();
        for (int i = 0; i < list.size(); i++) {
            String explorerId = (String) list.get(i);
            Discoverable discoveryExplorer = getExplorer(explorerId);
            if (discoveryExplorer != null) {
                try {
                    if (enable) {
                        discoveryExplorer.enableDiscoverable();
                    } else {
                        discoveryExplorer.disableDiscoverable();
                    }
                    // Skipping the add below is what keeps successful ids out of the result.
                    continue;
                } catch(Throwable throwable) {
                    Logger2.warn(
                        "DiscoveryManager",
                        "Failed to mark discoverable for explorer, explore id=" +
                            explorerId,
                        throwable);
                }
            }
            missingExplorerIds.add(explorerId);
        }

        return missingExplorerIds;
    }

    /**
     * The ids come out in the explorer map's value order. An empty registry gives an empty list.
     */
    public static ArrayList getExplorerIds() {
        Collection collection = getExplorers();
        ArrayList arrayList = new ArrayList(collection.size());
        for (Iterator iterator = collection.iterator();
                iterator.hasNext(); arrayList.add(((Discoverable) iterator.next()).getId()))
            ;
        return arrayList;
    }

    /**
     * A null or empty id returns null without a lookup.
     */
    public static Discoverable getExplorer(String explorerId) {
        if (!TextUtils.isEmpty(explorerId)) {
            return (Discoverable) AppRuntime.instance().explorers.get(explorerId);
        }
        return null;
    }

    /**
     * Map.values() is a live view, so explorers added or removed later show up in it.
     */
    public static Collection getExplorers() {
        return AppRuntime.instance().explorers.values();
    }

    /**
     * Keeps the explorers whose transport equals the argument. Explorers with a null transport
     * never match. A null argument throws a NullPointerException once any explorer exists. The set
     * is sized at twice the explorer count.
     */
    public static java.util.HashSet getDiscoverables(String transport) {
        Collection collection = getExplorers();
        java.util.HashSet hashSet = new java.util.HashSet(collection.size() * 2);
        for (Iterator iterator = collection.iterator(); iterator.hasNext();) {
            Discoverable discoveryExplorer = (Discoverable) iterator.next();
            if (transport.equals(discoveryExplorer.getTransport())) {
                hashSet.add(discoveryExplorer);
            }
        }

        return hashSet;
    }

    /**
     * A null list means every registered explorer. Every explorer is tried even after a failure;
     * unknown ids and explorers that threw are gathered and reported together by checkFailures as
     * an IllegalStateException.
     */
    public static void startSearch(List explorerIds, boolean exactMatch) {
        List explorerIdList;
        if (explorerIds != null) {
            explorerIdList = explorerIds;
        } else {
            explorerIdList = getExplorerIds();
        }
        HashSet notFoundExplorers = new HashSet();

        for(int i = 0; i < explorerIdList.size() ; i++){
            String explorerId = (String) explorerIdList.get(i);
            Discoverable discoveryExplorer = getExplorer(explorerId);
            if (discoveryExplorer != null) {
                try {
                    discoveryExplorer.search();
                    continue;
                } catch (Throwable throwable) {
                    Logger2.warn(
                        "DiscoveryManager",
                        "Fail to search on explorer, explorer id=" + discoveryExplorer.getId(),
                        null);
                    // Reports the explorer's own id rather than the requested one.
                    explorerId = discoveryExplorer.getId();
                }
            }
            notFoundExplorers.add(explorerId);
        }

        checkFailures("Start search", notFoundExplorers);
    }

    /**
     * The default branch is the mode 2 path. It forwards the event to the mode 1 delegate first,
     * then tells each explorer about the change and gathers the transports that are down. For each
     * such transport it drops that channel's pending lost-checks and found-checks, so verification
     * does not go on over a dead link.
     */
    public final void onNetworkEvent(NetworkEvent networkEvent) {
        switch (mode) {
            default:
                {
                    Logger2.warn("DiscoveryManager",
                            "onNetworkEvent " + networkEvent.toString(),
                            null);
                    HashSet hashSet = new HashSet();
                    Collection collection = getExplorers();

                    DiscoveryManager2 discoveryManager2 = (DiscoveryManager2) delegate;
                    discoveryManager2.onNetworkEvent(networkEvent);
                    for (Iterator iterator = collection.iterator(); iterator.hasNext();) {
                        Discoverable discoveryExplorer = (Discoverable) iterator.next();
                        discoveryExplorer.onNetworkChanged(networkEvent);
                        String s = discoveryExplorer.getTransport();
                        boolean connected;

                        if ("cloud".equals(s)) {
                            connected = networkEvent.cloudUp;
                        } else if ("inet".equals(s)) {
                            connected = networkEvent.inetUp;
                        } else if ("bt".equals(s)) {
                            connected = networkEvent.btUp;
                        } else {
                            // Unknown transports count as unavailable
                            connected = false;
                        }

                        // Example: with cloudUp false and inetUp true, explorers on "cloud" and
                        // "inet" yield {"cloud"}. Several explorers on one transport add it only
                        // once.
                        if (!connected) {
                            hashSet.add(discoveryExplorer.getTransport());
                        }
                    }

                    for (Iterator transportIterator = hashSet.iterator(); transportIterator.hasNext();) {
                        String s = (String) transportIterator.next();
                        DeviceTaskManager deviceTaskManager = (DeviceTaskManager) holder;
                        // An explorer whose transport is null or empty lands in the set (null
                        // never matches a known name), so it reaches this check and throws.
                        if (TextUtils.isEmpty(s)) {
                            throw new IllegalArgumentException(e_2.A("Invalid transport id=", s));
                        }

                        DeviceLostVerifier deviceLostVerifier = deviceTaskManager.lostVerifier;
                        // Uses the same verifier monitor as start and verifyDevices, so queue
                        // edits never interleave with them.
                        synchronized (deviceLostVerifier) {
                            for (Iterator taskIterator = deviceLostVerifier.delayQueue.iterator();
                                 taskIterator.hasNext();) {
                                ConfirmTask confirmTask = (ConfirmTask) taskIterator.next();
                                if (s.equals(confirmTask.channel)) {
                                    taskIterator.remove();
                                }
                            }
                        }

                        DeviceFoundVerifier deviceFoundVerifier = deviceTaskManager.foundVerifier;
                        synchronized (deviceFoundVerifier) {
                            for (Iterator keyIterator = deviceFoundVerifier.taskQueue.iterator();
                                 keyIterator.hasNext();) {
                                DeviceChannelKey deviceChannelKey = (DeviceChannelKey) keyIterator.next();
                                if (s.equals(deviceChannelKey.channel)) {
                                    keyIterator.remove();
                                }
                            }

                            // found-checks are held in two places, the task queue and the pending
                            // map keyed by DeviceChannelKey; both must be purged.
                            for (Iterator entryIterator =
                                            deviceFoundVerifier.pending.entrySet().iterator();
                                 entryIterator.hasNext();) {
                                Map.Entry entry = (Map.Entry) entryIterator.next();
                                if (s.equals(((DeviceChannelKey) entry.getKey()).channel)) {
                                    entryIterator.remove();
                                }
                            }
                        }
                    }

                    return;
                }
            // Rebuilds the blocked transport list from the event. Example: cloudUp false gives
            // ["inet","cloud"] whatever inetUp is; cloudUp true with inetUp false gives ["inet"];
            // both up gives an empty list, which unblocks everything.
            case 1:
                {
                    Logger2.warn("DiscoveryManager2",
                            "onNetworkEvent: " + networkEvent,
                            null);
                    synchronized (lock) {
                        ((ArrayList) holder).clear();
                        if (!networkEvent.cloudUp) {
                            ((ArrayList) holder).add("inet");
                            ((ArrayList) holder).add("cloud");
                        } else if (!networkEvent.inetUp) {
                            ((ArrayList) holder).add("inet");
                        }

                        // Runs inside lock, so onDeviceFound cannot merge a route for a transport
                        // that has just been blocked.
                        publishPending();
                    }

                    return;
                }
        }
    }

    /**
     * Removes routes for every blocked transport from each stored device and sends one MergeResult
     * per changed device to the endpoint cache. An empty block list returns at once. Callers in
     * this class hold lock while calling it.
     */
    public final void publishPending() {
        if (!((ArrayList) holder).isEmpty()) {
            v_2 deviceStore = (v_2) registry;
            List list = (List) holder;
            ArrayList arrayList = new ArrayList();
            // Holds both of the store's locks, in this order, while walking the stored devices.
            synchronized (deviceStore.o) {
                synchronized (deviceStore.n) {
                    for (Iterator iterator = ((Map) deviceStore.k).values().iterator();
                         iterator.hasNext();) {
                        DeviceAndServices deviceAndServices = (DeviceAndServices) iterator.next();
                        MergeResult mergeResult = new MergeResult();
                        for (String s : (List<String>) list) {
                            // remove gives non-null only when the device had that route, so
                            // devices without it are not recorded.
                            if (deviceAndServices.device.routes.remove(s) != null) {
                                MergeResult.addRouteChange(mergeResult, s);
                            }
                        }

                        // Devices with no removed route produce no entry in the list.
                        if (mergeResult.routesChanged != null) {
                            mergeResult.device = v_2.q(deviceAndServices);
                            arrayList.add(mergeResult);
                        }
                    }
                }
            }

            // The endpoint is updated after the store locks are released, and only when at least
            // one device changed.
            if (!arrayList.isEmpty()) {
                EndpointDiscoveryService endpoint = (EndpointDiscoveryService) host;
                endpoint.updateCachedServices(arrayList);
            }
        }
    }

    /**
     * In the default (mode 2) branch, the verifiers start once, guarded by running. Then the mode
     * 1 delegate starts, the jmdns record is replaced, and every explorer is attached to this
     * manager and the registrar. Mode 1 records the local device and clears the blocked
     * transports.
     */
    public final void start() {
        switch (mode) {
            default:
                {
                    Logger2.warn("DiscoveryManager",
                            "starting explorers",
                            null);
                    DeviceTaskManager deviceTaskManager = (DeviceTaskManager) holder;
                    // A second call skips only the verifier start-up; the delegate start, record
                    // reset and explorer attach still run.
                    if (deviceTaskManager.running) {
                        Logger2.debug("ConnectivityVerifier",
                                "Already started, don't start again",
                                null);
                    } else {
                        DeviceLostVerifier deviceLostVerifier = deviceTaskManager.lostVerifier;
                        synchronized (deviceLostVerifier) {
                            WorkerPool taskWorker = deviceLostVerifier.worker;
                            synchronized (taskWorker) {
                                // One worker runs the lost-checks one at a time; the found
                                // verifier below gets six.
                                taskWorker.setConcurrency(1, false);
                            }

                            (deviceLostVerifier.dispatcher =
                                    new DeviceLostDispatcher(
                                            deviceLostVerifier,
                                            deviceLostVerifier.deviceManager,
                                            deviceLostVerifier.worker)).start();
                        }

                        DeviceFoundVerifier deviceFoundVerifier = deviceTaskManager.foundVerifier;
                        synchronized (deviceFoundVerifier) {
                            WorkerPool taskWorker = deviceFoundVerifier.worker;
                            synchronized (taskWorker) {
                                taskWorker.setConcurrency(6, false);
                            }

                            (deviceFoundVerifier.dispatcher =
                                    new DeviceFoundDispatcher(
                                            deviceFoundVerifier,
                                            deviceFoundVerifier.lostVerifier,
                                            deviceFoundVerifier.worker,
                                            deviceFoundVerifier.deviceManager)).start();
                        }

                        // Set only after both dispatchers are running; verifyDevices refuses to
                        // run until then.
                        deviceTaskManager.running = true;
                    }

                    DiscoveryManager2 discoveryManager2 = (DiscoveryManager2) delegate;
                    discoveryManager2.start();
                    ArrayList arrayList = new ArrayList();
                    JmdnsManager jmdnsManager = ((RegistrarService) host).scheduler;
                    n_2 update;

                    // Swaps in a new record and marks the manager dirty under its monitor; the
                    // previous record is only logged.
                    synchronized (jmdnsManager) {
                        update = (n_2) jmdnsManager.record;
                        jmdnsManager.record = new n_2(18, null);
                        jmdnsManager.dirty = true;
                    }

                    Logger2.warn(
                            "DiscoveryManager", "update=" + update, null);
                    // Passes this manager as the explorer's callback target, so the explorers
                    // report back through deviceFound, deviceLost and the service callbacks.
                    for (Iterator iterator = getExplorers().iterator(); iterator.hasNext();) {
                        ((Discoverable) iterator.next()).attach(this, (RegistrarService) host);
                    }

                    AppRuntime appState = AppRuntime.instance();
                    Iterator iterator = arrayList.iterator();

                    while (iterator.hasNext()) {
                        String s = ((Discoverable) iterator.next()).getId();
                        ((Discoverable) appState.explorers.remove(s)).stop();
                    }

                    break;
                }
            // The local device is set under the endpoint's listenerStore monitor, the same one
            // reAnnounceDiscoveryRecords uses when it replaces the device.
            case 1:
                {
                    Device device = DiscoveryUtils.getLocalDevice();
                    EndpointDiscoveryService endpointDiscoveryService = (EndpointDiscoveryService) host;
                    synchronized (endpointDiscoveryService.listenerStore) {
                        endpointDiscoveryService.currentDevice = device;
                    }

                    // From here on, delegate holds the account hint that
                    // reAnnounceDiscoveryRecords compares against.
                    delegate = device.accountHint;
                    // Starting clears any blocked transports, so updates from every explorer are
                    // accepted until the next network event.
                    synchronized (lock) {
                        ((ArrayList) holder).clear();
                    }
                }
        }
    }

    public final void verifyDevices(ArrayList devices) {
        DeviceTaskManager deviceTaskManager = (DeviceTaskManager) this.holder;
        // Precondition: start must have run in mode 2, or this throws IllegalStateException. Null
        // or empty input only logs and leaves every queue unchanged.
        if (!deviceTaskManager.running) {
            throw new IllegalStateException("Can't check devices before validator is started");
        } else if (devices != null && !devices.isEmpty()) {
            DeviceFoundVerifier deviceFoundVerifier = deviceTaskManager.foundVerifier;
            synchronized (deviceFoundVerifier) {
                // The queue is replaced, not appended to, so only the latest batch of device
                // channels is waiting for checks.
                HashSet deviceChannel = DeviceFoundVerifier.collectDeviceChannels(devices);
                deviceFoundVerifier.taskQueue.clear();
                deviceFoundVerifier.taskQueue.addAll(deviceChannel);
            }

            deviceFoundVerifier = deviceTaskManager.foundVerifier;
            synchronized (deviceFoundVerifier) {
                for (Iterator iterator =
                                deviceFoundVerifier.pending.entrySet().iterator();
                     iterator.hasNext();) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    // Only expired timers are dropped; unexpired pending checks survive the new
                    // batch.
                    if (((ExpiryTimer) entry.getValue()).isExpired()) {
                        iterator.remove();
                    }
                }
            }

            DeviceLostVerifier deviceLostVerifier = deviceTaskManager.lostVerifier;
            synchronized (deviceLostVerifier) {
                // Every queued lost-check is dropped.
                deviceLostVerifier.delayQueue.clear();
            }
        } else {
            Logger2.info("ConnectivityVerifier",
                    "No devices to verifiy, return",
                    null);
        }
    }

    /**
     * Registers a device seen by an explorer and returns whether the store changed. The local
     * device is rejected with false. A stored device with the same cdsId is looked up first; if it
     * has type 5, its services are taken, it is marked lost for this explorer, and once the new
     * device's record changes those services are added again under the new device.
     */
    public final boolean deviceFound(Discoverable discoveryExplorer, Device device) {
        boolean updated = false;

        DiscoveryStore store;

        if (DiscoveryUtils.isLocalDevice(device)) {
            Logger2.error("DiscoveryManager",
                    "Local device re-discovered again! This should not happen",
                    null);
            return false;
        } else {
            store = (DiscoveryStore) registry;
            ArrayList devices;
            // The stored devices are copied under the store monitor so the cdsId scan runs without
            // holding it.
            synchronized (store) {
                devices = new ArrayList(store.stores.size());
                for (Iterator iterator = store.stores.entrySet().iterator();
                     iterator.hasNext(); ) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    Device deviceFromStore = store.getDeviceFromEntry(entry);
                    if (deviceFromStore != null) {
                        devices.add(deviceFromStore);
                    }
                }
            }

            String cdsId = device.cdsId;
            Device deviceNullable = null;
            // The first stored device whose non-empty cdsId matches ignoring case wins; for
            // example, "ABC" matches a stored "abc". An empty cdsId or an empty store means no
            // duplicate.
            if (!TextUtils.isEmpty(cdsId) && devices.size() != 0) {
                for (int i = 0; i < devices.size(); i++) {
                    Device deviceFromStore = (Device) devices.get(i);
                    String deviceCdsId = deviceFromStore.cdsId;
                    if (!TextUtils.isEmpty(deviceCdsId) &&
                            cdsId.equalsIgnoreCase(deviceCdsId)) {
                        Logger2.warn("WPDeviceUtil",
                                "Found CdsId in list:" + DiscoveryUtils.describe(deviceFromStore),
                                null);
                        deviceNullable = deviceFromStore;
                        break;
                    }
                }
            } else {
                deviceNullable = null;
            }

            List<ServiceDescription> descriptions = null;
            if (deviceNullable != null) {
                if (deviceNullable.deviceType == 5) {
                    Logger2.info("DiscoveryManager",
                            "Found duplicate WhisperCast device - removing and transferring services",
                            null);
                    // The services are fetched before deviceLost runs, so they are still available
                    // for the transfer below.
                    List<ServiceDescription> services =
                            ((DiscoveryStore) registry).getServicesOf(deviceNullable.uuid);
                    deviceLost(discoveryExplorer, deviceNullable);
                    descriptions = services;
                } else {
                    Logger2.warn("DiscoveryManager",
                            "Found CDS Duplicate that is not a WhisperCastDisplay! New Device=" +
                                    DiscoveryUtils.describe(device) +
                                    " duplicate=" +
                                    DiscoveryUtils.describe(deviceNullable),
                            null);
                }
            }

            // A missing record is created, which counts as an update even if the merge then
            // reports no change.
            store = (DiscoveryStore) registry;
            synchronized (store) {
                String entryKey = device.uuid;
                DeviceServicesRecord record =
                        (DeviceServicesRecord) store.stores.get(entryKey);
                if (record == null) {
                    record = new DeviceServicesRecord(null, device);
                    store.stores.put(entryKey,record);
                    updated = true;
                }

                // The |= keeps a true result from creating the record.
                updated |= record.mergeService(discoveryExplorer, device);
            }

            Logger2.info("DiscoveryManager",
                    "deviceFound(): uuid=" +
                            DiscoveryUtils.describe(device) +
                            " explorer=" +
                            discoveryExplorer.getId() +
                            " updated=" +
                            updated,
                    null);
            if (updated) {
                // descriptions is non-null only when a type 5 duplicate was found; its services
                // are replayed only when the store changed.
                if (descriptions != null) {
                    for(int i = 0; i < descriptions.size(); i++) {
                        ServiceDescription transferredService = (ServiceDescription) descriptions.get(i);
                        Logger2.warn("DiscoveryManager",
                                "service transferred: device=" +
                                        DiscoveryUtils.describe(device) +
                                        ", service=" +
                                        transferredService.name,
                                null);
                        onServiceAdded(discoveryExplorer, transferredService, device);
                    }
                }
            }

            return updated;
        }
    }

    /**
     * The service is always stored. Listeners get an event (with the explorer id and 0) only when
     * DiscoveryUtils finds it visible against the device resolved with the local device; otherwise
     * only a warning is logged.
     */
    public final void onServiceAdded(Discoverable discoveryExplorer, ServiceDescription serviceDescription, Device device) {
        ((DiscoveryStore) registry).addService(serviceDescription, device);
        RegistrarService registrarService = (RegistrarService) host;

        if (DiscoveryUtils.isServiceVisible(serviceDescription, DiscoveryUtils.resolveDevice(device, DiscoveryUtils.getLocalDevice()))) {
            String id = discoveryExplorer.getId();
            ServiceDescription defaultDescription = RegistrarService.defaultDescription;
            registrarService.notifyListeners(new ServiceChangeEvent(device, serviceDescription, id, 0));
        } else {
            Logger2.warn("RegistrarService",
                    "Service :" + serviceDescription + ": from device :" + DiscoveryUtils.describe(device) + " to be accessed from this device. Skipping serviceAdded callback",
                    null);
        }
    }

    /**
     * Listeners hear of the loss only when removeService returns true for that device uuid and
     * service name.
     */
    public final void onServiceLost(Discoverable discoveryExplorer, ServiceDescription serviceDescription, Device device) {
        Logger2.warn("DiscoveryManager",
                "serviceLost: device=" +
                        device.uuid +
                        ", service=" +
                        serviceDescription.name +
                        ", explorer=" +
                        discoveryExplorer.getId(),
                null);
        if (((DiscoveryStore) registry).removeService(device.uuid, serviceDescription.name)) {
            RegistrarService registrarService = (RegistrarService) host;
            registrarService.invokeServiceLostCallback(discoveryExplorer, serviceDescription, device);
        }
    }

    /**
     * Mode 0: stores the value in the state map, then pushes it to the holder for the key in
     * holder and in lock, where present. A null key throws. Holders found must be
     * MutableValueHolder, or the cast fails.
     */
    public final void putValue(Object value, String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        ((Map) host).put(key, value);
        ValueHolder registeredHolder = (ValueHolder) ((Map) holder).get(key);
        if (registeredHolder != null) {
            ((MutableValueHolder) registeredHolder).setValue(value);
        }
        ValueHolder observedHolder = (ValueHolder) ((Map) lock).get(key);
        if (observedHolder != null) {
            ((MutableValueHolder) observedHolder).setValue(value);
        }
    }

    /**
     * Disables this explorer's part of the device's record. Listeners are told of every service
     * the device had only if the record reports a change. An unknown uuid changes nothing.
     */
    public final void deviceLost(Discoverable discoveryExplorer, Device device) {
        // The services are read before the record is disabled, so the callbacks below still see
        // the full list.
        List deviceServiceDescriptions =
                ((DiscoveryStore) registry).getServicesOf(device.uuid);
        boolean updated = false;

        DiscoveryStore store = (DiscoveryStore) registry;
        synchronized (store) {
            String entryKey = device.uuid;
            if (store.stores.containsKey(entryKey)) {
                DeviceServicesRecord record =
                        (DeviceServicesRecord) store.stores.get(entryKey);
                updated = record.disableService(discoveryExplorer);
            }
        }

        Logger2.warn("DiscoveryManager",
                "deviceLost(): uuid=" +
                        DiscoveryUtils.describe(device) +
                        " explorer=" +
                        discoveryExplorer.getId() +
                        " updated=" +
                        updated,
                null);
        if (updated) {
            if (deviceServiceDescriptions != null) {
                RegistrarService registrarService = (RegistrarService) host;
                for (int i = 0; i < deviceServiceDescriptions.size(); i++) {
                    ServiceDescription serviceDescription = (ServiceDescription)deviceServiceDescriptions.get(i);
                    registrarService.invokeServiceLostCallback(
                            discoveryExplorer, serviceDescription, device);
                }
            }
        }
    }

    /**
     * Mode 1: merges one device's services, unless the explorer's transport is currently blocked.
     * For example, after cloudUp goes false, devices from "cloud" explorers are dropped here. Only
     * a non-empty change list reaches the endpoint cache.
     */
    public final void onDeviceFound(Discoverable discoveryExplorer, DeviceServices deviceServices) {
        ArrayList<DeviceServices> servicesList = new ArrayList();
        servicesList.add(deviceServices);
        // Uses the same monitor as onNetworkEvent and publishPending, so a merge cannot slip in
        // between blocking a transport and removing its routes.
        synchronized (lock) {
            if (!((ArrayList) holder).contains(discoveryExplorer.getTransport())) {
                ArrayList changes = ((v_2) registry)
                                .H(discoveryExplorer, servicesList);
                if (!changes.isEmpty()) {
                    EndpointDiscoveryService endpoint = (EndpointDiscoveryService) host;
                    endpoint.updateCachedServices(changes);
                }
            }

        }
    }

    /**
     * Same contract as startSearch: a null list means all explorers, every one is tried, and
     * failures are reported together by checkFailures.
     */
    public static void stopSearch(ArrayList explorerIds) {
        String explorerId;
        ArrayList explorerIdList;
        if (explorerIds != null) {
            explorerIdList = explorerIds;
        } else {
            explorerIdList = getExplorerIds();
        }

        HashSet failedExplorerIds = new HashSet();

        for(int i = 0; i < explorerIdList.size(); ++i) {
            explorerId = (String) explorerIdList.get(i);
            Discoverable discoveryExplorer = getExplorer(explorerId);
            if (discoveryExplorer != null) {
                try {
                    discoveryExplorer.stopSearch();
                    continue;
                } catch (Throwable throwable) {
                    Logger2.warn("DiscoveryManager",
                            "Failed to mark discoverable for explorer, explore id=" + explorerId,
                            throwable);
                }
            }

            failedExplorerIds.add(explorerId);
        }

        checkFailures("Stop search", failedExplorerIds);
    }

    /**
     * An empty set returns normally. Otherwise the message looks like "Stop search failed on
     * explorers, explorers ids=[x]".
     */
    public static void checkFailures(String errorPrefix, HashSet explorerIds) {
        if (!explorerIds.isEmpty()) {
            throw new IllegalStateException(errorPrefix +
                    " failed on explorers, explorers ids=" + explorerIds);
        }
    }

    /**
     * Mode 1 reads its own store under the store lock and returns null for an unknown uuid. Every
     * other mode asks the DiscoveryStore with true as the second argument.
     */
    public final Device getDevice(String deviceUuid) throws ProtocolException {
        switch (mode) {
            case 1:
                {
                    v_2 store = (v_2) registry;
                    synchronized (store.n) {
                        DeviceAndServices deviceAndServices =
                                (DeviceAndServices) ((Map) store.k).get(deviceUuid);
                        Device copy;
                        if (deviceAndServices != null) {
                            Device device = deviceAndServices.device;
                            // Callers get a new Device built from the stored one, not the stored
                            // instance.
                            copy = new Device(device);
                        } else {
                            copy = null;
                        }
                        return copy;
                    }
                }
            default:
                return ((DiscoveryStore) registry).getDevice(deviceUuid, true);
        }
    }

    /**
     * Treats the fields as builder slots: host as the List, registry as the Header, holder as the
     * Options, lock as the Signal, delegate as the binaries. Only signal and binaries are
     * required. With both missing, the message lists " signal binaries".
     */
    public final SignalData build() {
        Signal signal = lock != null ? (Signal) lock : null;
        List binaries = delegate != null ? (List) delegate : null;

        if (signal != null && binaries != null) {
            return new SignalData(
                (List) host, (Header) registry, (Options) holder, signal, binaries);
        } else {
            StringBuilder missingPropertiesBuilder = new StringBuilder();
            if (lock == null) {
                missingPropertiesBuilder.append(" signal");
            }

            if (delegate == null) {
                missingPropertiesBuilder.append(" binaries");
            }

            throw new IllegalStateException(e_2.m(
                "Missing required properties:", missingPropertiesBuilder));
        }
    }

    /**
     * Mode 2: resets the jmdns record, then compares the account hint stored in the mode 1
     * delegate with the local device's current one. On a change it refreshes the "tcomm" explorer,
     * gives the endpoint the new device and pushes the store's pending entries. Every explorer
     * then republishes its record.
     */
    public final void reAnnounceDiscoveryRecords(boolean hasNetworkId) {
        n_2 update;
        Discoverable discoveryExplorer = null;

        JmdnsManager jmdnsManager = ((RegistrarService) host).scheduler;
        synchronized (jmdnsManager) {
            update = (n_2) jmdnsManager.record;
            jmdnsManager.record = new n_2(18, null);
            jmdnsManager.dirty = true;
        }

        Logger2.warn("DiscoveryManager",
                "reAnnounceDiscoveryRecords() update=" + update,
                null);
        DiscoveryManager2 discoveryManager2 = (DiscoveryManager2) delegate;
        String accountHint = (String) discoveryManager2.delegate;
        Device newDevice = DiscoveryUtils.getLocalDevice();
        String newAccountHint = newDevice.accountHint;
        // The new hint is stored before the comparison is acted on, so the next call compares
        // against it. Objects.equals also handles a null hint from before start.
        discoveryManager2.delegate = newAccountHint;
        if (!Objects.equals(accountHint, newAccountHint)) {
            Map explorers = AppRuntime.instance().explorers;
            for (Iterator iterator = explorers.values().iterator(); iterator.hasNext();) {
                Discoverable entry = (Discoverable) iterator.next();
                // Takes the first explorer with id "tcomm". If none exists, the refresh is skipped
                // but the rest still runs.
                if ("tcomm".equals(entry.getId())) {
                    discoveryExplorer = entry;
                    break;
                }
            }

            if (discoveryExplorer != null) {
                discoveryExplorer.refreshRecords();
            }

            // Holds the delegate's lock, like onDeviceFound, so this cache update cannot
            // interleave with a route merge.
            synchronized (discoveryManager2.lock) {
                EndpointDiscoveryService endpointDiscoveryService =
                        (EndpointDiscoveryService) discoveryManager2.host;
                synchronized (endpointDiscoveryService.listenerStore) {
                    endpointDiscoveryService.currentDevice = newDevice;
                }

                ArrayList pendingEntries =
                        ((v_2) discoveryManager2.registry).J();
                if (!pendingEntries.isEmpty()) {
                    endpointDiscoveryService = (EndpointDiscoveryService) discoveryManager2.host;
                    endpointDiscoveryService.updateCachedServices(pendingEntries);
                }
            }
        }

        Iterator explorerIterator = getExplorers().iterator();

        // Runs a single pass: each explorer's publish failure is logged and the remaining
        // explorers are still tried before returning.
        while (true) {
            while (explorerIterator.hasNext()) {
                Discoverable explorer = (Discoverable) explorerIterator.next();

                try {
                    explorer.publishRecord();
                } catch (Exception exception) {
                    String explorerId;
                    if (explorer != null) {
                        explorerId = explorer.getId();
                    } else {
                        explorerId = "null";
                    }

                    // The log includes the set read from the record that was replaced above.
                    Logger2.error("DiscoveryManager",
                            "Explorer " + explorerId +
                                    " failed adding discovery record for " +
                                    (Set) update.k,
                            exception);
                }
            }

            return;
        }
    }
}
