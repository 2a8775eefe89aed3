/*
 * Fields n, k and o are untyped, and each constructor fixes what they hold, so every method casts
 * them for one role and fails on the others. The callback-cache methods k, M, L, t, D and o use k
 * as a read-write lock over the HashMap n, which maps keys to CallbackConnectionCache; the
 * registry is guarded by its own monitor. The device-store methods v, H and J take o and then n,
 * and H both updates the map k and reports the differences as MergeResult lists. invoke and
 * connectFail make the deregistration form a CallbackEvent.
 */
package android.support.v4.media.session;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import app.devicedb.Device;
import app.devicedb.DeviceCallback;
import app.devicedb.DeviceServices;
import app.devicedb.DiscoveryUtils;
import app.devicedb.DiscoveryListener;
import app.devicedb.ServiceDescription;
import app.discovery.CallbackConnectionCache;
import app.discovery.CallbackConnectionTask;
import app.discovery.DeviceAndServices;
import app.discovery.Discoverable;
import app.discovery.MergeResult;
import app.discovery.RegistrarService;
import app.discovery.ServiceRequest;
import app.server.worker.DeviceCallbackRegistry;
import app.connection.CallbackEvent;
import logging.Logger2;
import rpc.ClientFactory;
import rpc.ProtocolException;
import wire.Transport;

/**
 * Several of the SDK's own roles in one class:
 * <ul>
 * <li>(channel, transport): a transport together with the id of the channel it runs on (n, k);</li>
 * <li>(Class[] types): the cache of registered callbacks: each callback of a supported type gets
 * a CallbackConnectionCache (its connection and executor), kept in n by key under the lock k;
 * events are sent to it on that executor;</li>
 * <li>(): the second discovery manager's store of devices and their services by uuid (k), with
 * the locks o (taken first) and n;</li>
 * <li>(registrar, device, request, 15): the event telling registrar callbacks that a local
 * service was deregistered.</li>
 * </ul>
 */
public final class v_2 implements CallbackEvent {
    public final Object n;
    public final Object k;
    public final Object o;
    /**
     * Only the Class[] constructor sets this, and the cache methods depend on it, so those methods
     * work only on that form.
     */
    public final DeviceCallbackRegistry registry;
    public final Device device;
    public final ServiceRequest request;

    public v_2(String channel, Transport transport) {
        this.n = channel;
        this.k = transport;
        this.o = null;
        this.registry = null;
        this.device = null;
        this.request = null;
    }

    /**
     * The lock is reentrant, which lets M and o call L while they already hold the write lock.
     */
    public v_2(Class[] types) {
        this.k = new ReentrantReadWriteLock();
        this.n = new HashMap();
        this.o = null;
        this.registry = new DeviceCallbackRegistry(types);
        this.device = null;
        this.request = null;
    }

    /**
     * The two plain Objects serve only as monitors. H and J take o before n, and v takes n alone;
     * keeping that order avoids a lock cycle between them.
     */
    public v_2() {
        this.k = new HashMap();
        this.n = new Object();
        this.o = new Object();
        this.registry = null;
        this.device = null;
        this.request = null;
    }

    public v_2(RegistrarService registrar, Device device, ServiceRequest request, int kind) {
        this.k = registrar;
        this.n = null;
        this.o = null;
        this.registry = null;
        this.device = device;
        this.request = request;
    }

    /* ---------------- callback cache ---------------- */

    public static String keyOf(DeviceCallback callback) {
        // The key has the form uuid:name, with an empty side for a missing part. For example, uuid
        // abc with service cast gives abc:cast, and a callback with neither gives a lone colon.
        // Callbacks with the same device and service therefore share one cache entry.
        Device device = callback.device;
        ServiceDescription description = callback.description;
        return (device == null ? "" : device.uuid) + ":" + (description == null ? "" : description.name);
    }

    /**
     * Registers a callback of type iface; calls on it are made with clients from factory. An
     * unsupported type or a callback without a description is refused with
     * IllegalArgumentException.
     */
    public final void k(DeviceCallback callback, Object factory, Class iface) {
        // The checks short-circuit, so isSupported only ever sees a non-null callback that has a
        // description.
        if (callback == null || callback.description == null || !this.registry.isSupported(iface, callback)) {
            throw new IllegalArgumentException("Unsupported callback " + DiscoveryUtils.describeCallback(callback) + " for " + iface);
        }
        ((ReadWriteLock) this.k).writeLock().lock();
        try {
            // The registry records the callback under every type it is registered with. The cache
            // keeps only the first entry per key, so a later registration with another factory
            // reuses the earlier connection.
            this.registry.addCallback(iface, callback);
            String key = keyOf(callback);
            if (!((HashMap) this.n).containsKey(key)) {
                ((HashMap) this.n).put(key, new CallbackConnectionCache(callback, (ClientFactory) factory));
            }
        } finally {
            ((ReadWriteLock) this.k).writeLock().unlock();
        }
    }

    /**
     * Removes a callback, whatever type it was registered under, and closes its connection.
     */
    public final void M(DeviceCallback callback) {
        if (callback == null) {
            throw new IllegalArgumentException("Callback is null");
        }
        ((ReadWriteLock) this.k).writeLock().lock();
        try {
            // The callback is first removed by equals from every type's set. L then removes by
            // key, which also drops any other callback that shares the same device and service.
            synchronized (this.registry) {
                for (Object value : this.registry.callbacks.values()) {
                    if (value != null) {
                        ((Set) value).remove(callback);
                    }
                }
            }
            L(keyOf(callback));
        } finally {
            ((ReadWriteLock) this.k).writeLock().unlock();
        }
    }

    /**
     * Drops the cache entry under key: no further call is made on it and its connection closes.
     */
    public final void L(String key) {
        ((ReadWriteLock) this.k).writeLock().lock();
        try {
            CallbackConnectionCache cache = (CallbackConnectionCache) ((HashMap) this.n).remove(key);
            // The active flag is cleared under the cache's own monitor, then the executor is shut
            // down and the client closed. A key with no entry only clears the registry sets.
            if (cache != null) {
                synchronized (cache) {
                    cache.active = false;
                }
                cache.executor.shutdown();
                cache.client.close();
            }
            synchronized (this.registry) {
                for (Object value : this.registry.callbacks.values()) {
                    if (value != null) {
                        // An Iterator is used so that matching callbacks can be removed during the
                        // walk without a ConcurrentModificationException.
                        for (Iterator it = ((Set) value).iterator(); it.hasNext();) {
                            if (key.equals(keyOf((DeviceCallback) it.next()))) {
                                it.remove();
                            }
                        }
                    }
                }
            }
        } finally {
            ((ReadWriteLock) this.k).writeLock().unlock();
        }
    }

    /**
     * The registrar's callbacks (those registered as ServiceEventListener).
     */
    public final Set u() {
        return this.registry.getCallbacks();
    }

    public final CallbackConnectionCache t(DeviceCallback callback) {
        ((ReadWriteLock) this.k).readLock().lock();
        try {
            return (CallbackConnectionCache) ((HashMap) this.n).get(keyOf(callback));
        } finally {
            ((ReadWriteLock) this.k).readLock().unlock();
        }
    }

    /**
     * Sends event to callback on the callback's own executor; a callback no longer in the cache
     * is skipped.
     */
    public final void D(DeviceCallback callback, CallbackEvent event) {
        // The lookup and the execute are separate steps, so an entry removed in between may
        // already have a shut-down executor. That rejection is caught and logged, not thrown.
        CallbackConnectionCache cache = t(callback);
        if (cache == null) {
            Logger2.info("CallbackConnectionCache", "No callback data found when trying to invoke callback: " + DiscoveryUtils.describeCallback(callback), null);
            return;
        }
        try {
            cache.executor.execute(new CallbackConnectionTask(this, callback, event, cache, 1));
        } catch (java.util.concurrent.RejectedExecutionException e) {
            Logger2.info("CallbackConnectionCache", "couldn't invoke callback on executor. reason: " + e.getMessage(), null);
        }
    }

    /**
     * Drops every entry.
     */
    public final void o() {
        ((ReadWriteLock) this.k).writeLock().lock();
        try {
            // The keys are copied first because L removes from this same map during the loop.
            for (Object key : new ArrayList(((HashMap) this.n).keySet())) {
                L((String) key);
            }
        } finally {
            ((ReadWriteLock) this.k).writeLock().unlock();
        }
    }

    /* ---------------- device store of the second discovery manager ---------------- */

    public static DeviceServices q(DeviceAndServices entry) {
        // Builds a new Device from the stored one and a new list of the service values, so callers
        // never receive the store's own map.
        return new DeviceServices(new Device(entry.device), new ArrayList(entry.services.values()));
    }

    /**
     * Each device offering sid, with that one service.
     */
    public final ArrayList v(String sid) {
        ArrayList result = new ArrayList();
        // Holding n alone is enough for a read, since H and J also hold n while they change the
        // map.
        synchronized (this.n) {
            for (DeviceAndServices entry : (Collection<DeviceAndServices>) ((Map) this.k).values()) {
                ServiceDescription service = (ServiceDescription) entry.services.get(sid);
                if (service != null) {
                    ArrayList services = new ArrayList(1);
                    services.add(service);
                    result.add(new DeviceServices(new Device(entry.device), services));
                }
            }
        }
        return result;
    }

    /**
     * Takes in what an explorer found: each device with the full list of its services. Returns
     * one MergeResult per device that changed: new device or changed fields, routes the explorer
     * added or changed, and the services found, lost and changed.
     */
    public final ArrayList H(Discoverable explorer, ArrayList reports) {
        ArrayList results = new ArrayList();
        synchronized (this.o) {
            synchronized (this.n) {
                Map store = (Map) this.k;
                for (DeviceServices report : (List<DeviceServices>) reports) {
                    Device reported = report.device;
                    // Services are keyed by name, so if a report lists two services with the same
                    // name, the later one wins.
                    HashMap services = new HashMap();
                    if (report.services != null) {
                        for (ServiceDescription service : (List<ServiceDescription>) report.services) {
                            services.put(service.name, service);
                        }
                    }
                    MergeResult result = new MergeResult();
                    DeviceAndServices entry = (DeviceAndServices) store.get(reported.uuid);
                    // A device seen for the first time counts as changed, with all its services
                    // found and every channel in its routes reported as a route change.
                    if (entry == null) {
                        Device copy = new Device(reported);
                        // The store keeps its own copy of the map, while foundServices is the
                        // report's map itself.
                        entry = new DeviceAndServices(copy, new HashMap(services));
                        store.put(reported.uuid, entry);
                        result.deviceChanged = true;
                        result.foundServices = services;
                        if (copy.routes != null) {
                            for (Object channel : copy.routes.keySet()) {
                                MergeResult.addRouteChange(result, (String) channel);
                            }
                        }
                    } else {
                        Device stored = entry.device;
                        Map routes = stored.routes;
                        // The reported device is given the stored routes before equals, so routes
                        // alone never mark the device as changed; they are compared channel by
                        // channel below.
                        Device withoutRoutes = new Device(reported);
                        withoutRoutes.routes = routes;
                        if (!withoutRoutes.equals(stored)) {
                            stored.friendlyName = reported.friendlyName;
                            stored.accountHint = reported.accountHint;
                            stored.familyHint = reported.familyHint;
                            stored.cdsId = reported.cdsId;
                            stored.exInfo = reported.exInfo;
                            stored.setDeviceType(reported.deviceType);
                            stored.setExtProtocolVersion(reported.extProtocolVersion);
                            result.deviceChanged = true;
                        }
                        // Channels missing from the report are kept, and only present channels
                        // with a different value are replaced and reported. For example, stored
                        // {wifi:r1} with reported {wifi:r2, bt:r3} gives route changes for wifi
                        // and bt, and both are stored.
                        if (reported.routes != null) {
                            for (Map.Entry route : (Set<Map.Entry>) reported.routes.entrySet()) {
                                Object old = routes == null ? null : routes.get(route.getKey());
                                if (!route.getValue().equals(old)) {
                                    stored.putRoute(new app.devicedb.Route((app.devicedb.Route) route.getValue()), (String) route.getKey());
                                    MergeResult.addRouteChange(result, (String) route.getKey());
                                }
                            }
                        }
                        // Example: with stored services a and b, a report of a changed plus c
                        // gives changedServices {a}, foundServices {c} and lostServices {b}.
                        // Clearing and refilling below then makes the stored set exactly match the
                        // report, in the same map object.
                        for (Map.Entry service : (Set<Map.Entry>) services.entrySet()) {
                            Object old = entry.services.get(service.getKey());
                            if (old == null) {
                                result.foundServices = put(result.foundServices, service.getKey(), service.getValue());
                            } else if (!old.equals(service.getValue())) {
                                result.changedServices = put(result.changedServices, service.getKey(), service.getValue());
                            }
                        }
                        for (Map.Entry service : (Set<Map.Entry>) entry.services.entrySet()) {
                            if (!services.containsKey(service.getKey())) {
                                result.lostServices = put(result.lostServices, service.getKey(), service.getValue());
                            }
                        }
                        entry.services.clear();
                        entry.services.putAll(services);
                    }
                    // A report that matches the store in every respect produces no result, so
                    // unchanged devices are never reported.
                    if (result.deviceChanged || result.routesChanged != null || result.foundServices != null
                            || result.lostServices != null || result.changedServices != null) {
                        result.device = q(entry);
                        results.add(result);
                    }
                }
            }
        }
        return results;
    }

    /**
     * Creates the map on first use, so untouched result fields stay null, which the reporting
     * check relies on.
     */
    private static Map put(Map map, Object key, Object value) {
        if (map == null) {
            map = new HashMap();
        }
        map.put(key, value);
        return map;
    }

    /**
     * Every stored device as changed, with all its services found: what the results need when
     * the account they are filtered by changed.
     */
    public final ArrayList J() {
        ArrayList results = new ArrayList();
        synchronized (this.o) {
            synchronized (this.n) {
                for (DeviceAndServices entry : (Collection<DeviceAndServices>) ((Map) this.k).values()) {
                    MergeResult result = new MergeResult();
                    result.device = q(entry);
                    result.deviceChanged = true;
                    // This is a copy, so later merges that clear the stored services do not change
                    // the result.
                    result.foundServices = new HashMap(entry.services);
                    results.add(result);
                }
            }
        }
        return results;
    }

    /* ---------------- event: a local service was deregistered ---------------- */

    @Override
    public final void invoke(Object client) throws ProtocolException {
        ((DiscoveryListener) client).onServiceRemoved(this.device, this.request.target, null);
    }

    /**
     * A failed connection is only logged, and the removal is not retried here.
     */
    @Override
    public final void connectFail(int reason) {
        Logger2.error("RegistrarService", "Failed to connect to service removed callback: " + reason, null);
    }
}
