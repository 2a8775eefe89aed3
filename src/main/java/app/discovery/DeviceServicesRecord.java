/*
 * Keeps one remote device's discovery state in memory. That state is a route-less copy of the
 * device, its services by name, an on/off flag per explorer id and a per-explorer device holding
 * the routes that explorer found. mergeDevice and mergeService fold each discovery update into
 * this state and enable the explorer that reported it. buildDevice, getFilteredDevice and
 * getMergedDevice then rebuild a device view from the parts, choosing the inet route by the
 * priority list. Enabling or disabling explorers also records metrics about how many inet
 * explorers are active and whether they see the same network. Most instance methods lock on the
 * record, and callers such as DiscoveryStore take the same lock before touching the public maps
 * directly.
 */
package app.discovery;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.Objects;

import app.devicedb.Device;
import app.devicedb.Dictionary;
import app.devicedb.DiscoveryUtils;
import app.devicedb.ExtendedInfo;
import app.devicedb.Route;
import app.devicedb.SecurityMode;
import app.devicedb.ServiceDescription;
import app.devicedb.ServiceEventListener;

import android.text.TextUtils;

import logging.Logger2;
import logging.MetricType;
import runtime.AppRuntime;
import core.Flags;

/**
 * Callers outside this class read and mutate services directly, so they must hold this record's
 * monitor while doing so.
 */
public final class DeviceServicesRecord {
    /**
     * A copy of the discovered device whose routes start out null. Only non-inet routes are merged
     * into it later; inet routes live in serviceDevices.
     */
    public Device device;
    /**
     * Explorer ids in preference order. buildDevice takes the first one that matches. The
     * constructor seeds it, and mergeService only moves existing ids to the front, so it never
     * grows.
     */
    public final LinkedList priorityOrder;
    /**
     * Service name to ServiceDescription. A name appears at most once; addService replaces a
     * non-matching entry.
     */
    public final HashMap services;
    /**
     * Explorer id to Boolean. A missing key counts as false everywhere it is read.
     */
    public final HashMap enabledServices;
    /**
     * Explorer id to a Device that holds only the routes that explorer reported. Entries are
     * created on demand by getOrCreateDevice.
     */
    public final HashMap serviceDevices;

    /**
     * Compares two routes with ServiceEventListener.sameRoute, so a null on the left is treated as
     * an empty Route. For example, (null, null) gives true, while (null, r) asks whether r equals
     * a fresh empty Route.
     */
    public static boolean isSameNetwork(Route a, Route b) {
        if (a != null) {
            return ServiceEventListener.sameRoute(new Route(a), b);
        } else if (b == null || ServiceEventListener.sameRoute(new Route(), b)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns null for a null device or for one with no routes. Otherwise it returns whatever is
     * stored under the "inet" key, which may also be null.
     */
    public static Route getInetRoute(Device device) {
        if (device == null) {
            return null;
        }
        Map routes = device.routes;
        if (routes == null || routes.size() == 0) {
            return null;
        }
        return (Route) routes.get("inet");
    }

    /**
     * Copies each differing scalar field of updated onto myDevice, then ExtendedInfo, then routes.
     * It reports whether anything changed together with whether the transport was inet. Null input
     * on either side changes nothing and yields two false flags.
     */
    public static TransportFactory mergeDevice(Discoverable discoverable, Device myDevice, Device updated, DeviceServicesRecord deviceServicesRecord) {
        if (updated == null || myDevice == null) {
            return new TransportFactory(false, false);
        }
        boolean fieldsChanged;
        if (equal(myDevice.friendlyName, updated.friendlyName)) {
            fieldsChanged = false;
        } else {
            myDevice.friendlyName = updated.friendlyName;
            fieldsChanged = true;
        }
        if (!equal(myDevice.accountHint, updated.accountHint)) {
            myDevice.accountHint = updated.accountHint;
            fieldsChanged = true;
        }
        if (!equal(myDevice.familyHint, updated.familyHint)) {
            myDevice.familyHint = updated.familyHint;
            fieldsChanged = true;
        }
        if (myDevice.deviceType != updated.deviceType) {
            myDevice.setDeviceType(updated.deviceType);
            fieldsChanged = true;
        }
        // A null new ExtendedInfo never erases the stored one. A missing stored one is replaced by
        // the new object itself rather than by a copy of its fields.
        boolean exInfoChanged;
        ExtendedInfo extendedInfo = updated.exInfo;
        if (extendedInfo == null) {
            Logger2.log("WPDeviceUtil", "updateDeviceExtendedInfo: new ExInfo is null, keeping old.", null);
            exInfoChanged = false;
        } else {
            ExtendedInfo oldExInfo = myDevice.exInfo;
            if (oldExInfo == null) {
                Logger2.log("WPDeviceUtil", "updateDeviceExtendedInfo: old ExInfo is null, replacing with new.", null);
                myDevice.exInfo = updated.exInfo;
                exInfoChanged = true;
            } else {
                exInfoChanged = false;
                if (!equal(oldExInfo.deviceClassMajor, extendedInfo.deviceClassMajor)) {
                    oldExInfo.deviceClassMajor = extendedInfo.deviceClassMajor;
                    exInfoChanged = true;
                }
                if (!equal(oldExInfo.deviceClassMinor, extendedInfo.deviceClassMinor)) {
                    oldExInfo.deviceClassMinor = extendedInfo.deviceClassMinor;
                    exInfoChanged = true;
                }
                if (!equal(oldExInfo.manufacturer, extendedInfo.manufacturer)) {
                    oldExInfo.manufacturer = extendedInfo.manufacturer;
                    exInfoChanged = true;
                }
                if (!equal(oldExInfo.model, extendedInfo.model)) {
                    oldExInfo.model = extendedInfo.model;
                    exInfoChanged = true;
                }
                if (!equal(oldExInfo.osMajor, extendedInfo.osMajor)) {
                    oldExInfo.osMajor = extendedInfo.osMajor;
                    exInfoChanged = true;
                }
                if (!equal(oldExInfo.osMinor, extendedInfo.osMinor)) {
                    oldExInfo.osMinor = extendedInfo.osMinor;
                    exInfoChanged = true;
                }
                // Capabilities are merged, not replaced. For example, old {a:1, b:2} and new {b:3,
                // c:4} end as {a:1, b:3, c:4}, because keys only in the old map are kept.
                Dictionary dictionary = extendedInfo.capabilities;
                Map map2 = dictionary != null ? dictionary.entries : null;
                boolean extendCapabilities;
                // An empty or absent new dictionary keeps the old one untouched. An empty old one
                // is swapped for the new dictionary object.
                if (map2 == null || map2.isEmpty()) {
                    Logger2.log("WPDeviceUtil", "updateDeviceExtendedInfoCapabilities: new dictionary is empty, keeping old.", null);
                    extendCapabilities = false;
                } else {
                    Dictionary oldDictionary = oldExInfo.capabilities;
                    Map map = oldDictionary != null ? oldDictionary.entries : null;
                    if (map == null || map.isEmpty()) {
                        Logger2.log("WPDeviceUtil", "updateDeviceExtendedInfoCapabilities: old dictionary is empty, replacing with new.", null);
                        oldExInfo.capabilities = dictionary;
                        extendCapabilities = true;
                    } else {
                        extendCapabilities = false;
                        for (String capability : (Set<String>) map2.keySet()) {
                            String newValue = (String) map2.get(capability);
                            String oldValue = (String) map.get(capability);
                            if (!equal(oldValue, newValue)) {
                                if (oldDictionary.entries == null) {
                                    oldDictionary.entries = new HashMap();
                                }
                                oldDictionary.entries.put(capability, newValue);
                                Logger2.log("WPDeviceUtil", "updateDeviceExtendedInfoCapabilities: updating value for key=" + capability + " from=" + oldValue + " to=" + newValue, null);
                                extendCapabilities = true;
                            }
                        }
                    }
                }
                exInfoChanged |= extendCapabilities;
            }
        }
        fieldsChanged |= exInfoChanged;
        // The transport name of the reporting explorer both picks where routes are merged and is
        // the key mergeRoutes uses.
        String key = discoverable.getTransport();
        boolean changed;
        boolean isInet;
        // Routes found by an inet explorer are kept per explorer instead of on the shared device
        if (deviceServicesRecord != null && "inet".equals(key)) {
            // getOrCreateDevice makes sure the explorer has its own device entry, so buildDevice
            // and reportExplorers can find this inet route later under the explorer id.
            changed = ServiceEventListener.mergeRoutes(deviceServicesRecord.getOrCreateDevice(discoverable.getId()), updated, key);
            isInet = true;
        } else {
            changed = ServiceEventListener.mergeRoutes(myDevice, updated, key);
            isInet = false;
        }
        // A change counts if any device field, ExtendedInfo value or route changed.
        return new TransportFactory(fieldsChanged || changed, isInet);
    }

    private static boolean equal(Object a, Object b) {
        return Objects.equals(a, b);
    }

    /**
     * Copies the device and drops its routes, so route data only reaches the record through
     * mergeDevice. A non-null service seeds the services map.
     */
    public DeviceServicesRecord(ServiceDescription service, Device device) {
        this.device = device != null ? new Device(device) : null;
        if (this.device != null) {
            this.device.routes = null;
        }
        this.services = new HashMap();
        if (service != null) {
            this.services.put(service.name, service);
        }
        this.enabledServices = new HashMap();
        this.serviceDevices = new HashMap();
        this.priorityOrder = new LinkedList();
        // addFirst twice leaves the order as mdns, then tclocal.
        synchronized (this) {
            this.priorityOrder.clear();
            this.priorityOrder.addFirst("tclocal");
            this.priorityOrder.addFirst("mdns");
        }
    }

    /**
     * Starts from a copy of the route-less device. It picks the highest-priority enabled explorer
     * and, failing that, the highest-priority explorer known at all, even a disabled one. Then it
     * attaches that explorer's inet route under "inet".
     */
    public final synchronized Device buildDevice() {
        Device device = new Device(this.device);
        String found = getFirstPriorityMatch(getEnabledServiceNames());
        if (found == null) {
            found = getFirstPriorityMatch(this.enabledServices.keySet());
        }
        if (found != null) {
            // getOrCreateDevice may insert an empty device here, in which case getInetRoute yields
            // null for the route.
            device.putRoute(getInetRoute(getOrCreateDevice(found)), "inet");
        }
        return device;
    }

    /**
     * With restrictions, a record that is not enabled yields null, and an enabled one has its
     * routes cut down to the transports of its enabled explorers. Without restrictions the built
     * device is returned unfiltered.
     */
    public final Device getFilteredDevice(boolean appliesRestrictions) {
        Device buildDevice;
        synchronized (this) {
            buildDevice = buildDevice();
            if (isEnabled() && appliesRestrictions) {
                filterRoutes(buildDevice);
                return buildDevice;
            }
        }
        return appliesRestrictions ? null : buildDevice;
    }

    /**
     * Unlike buildDevice, this combines every explorer's routes with the record's own routes, and
     * the record's own routes are written last so they win on a key clash. When two explorers both
     * hold the same key, the winner follows HashMap iteration order.
     */
    public final synchronized Device getMergedDevice() {
        Device device = new Device(this.device);
        HashMap hashMap = new HashMap();
        for (Map.Entry entry : (Set<Map.Entry>) this.serviceDevices.entrySet()) {
            Map map = ((Device) entry.getValue()).routes;
            if (map != null) {
                for (Map.Entry entry2 : (Set<Map.Entry>) map.entrySet()) {
                    hashMap.put(entry2.getKey(), entry2.getValue());
                }
            }
        }
        Map map2 = this.device.routes;
        if (map2 != null) {
            for (Map.Entry entry3 : (Set<Map.Entry>) map2.entrySet()) {
                hashMap.put(entry3.getKey(), entry3.getValue());
            }
        }
        device.routes = hashMap;
        return device;
    }

    /**
     * Removes routes in place from the given device's route map. A route survives only if its key
     * is the transport of some enabled explorer; for example, a single enabled explorer with
     * transport "inet" leaves only the "inet" route.
     */
    public final void filterRoutes(Device device) {
        if (device.routeCount() == 0) {
            Logger2.log("DeviceServicesRecord", DiscoveryUtils.describe(this.device) + " is enabled but it does not have any routes.", null);
            return;
        }
        Map map = device.routes;
        HashSet enabledServices = getEnabledServices();
        Iterator it = map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            if (!enabledServices.contains(entry.getKey())) {
                it.remove();
            }
        }
    }

    /**
     * The complement of filterRoutes. When the record is enabled, it strips the routes whose key
     * is a transport of an enabled explorer and keeps the rest.
     */
    public final synchronized Device getDeviceExcludingServices() {
        Device buildDevice = buildDevice();
        if (!isEnabled()) {
            return buildDevice;
        }
        HashSet enabledServices = getEnabledServices();
        for (String key : (HashSet<String>) enabledServices) {
            buildDevice.routes.remove(key);
        }
        return buildDevice;
    }

    /**
     * Explorer ids whose flag is TRUE, in no particular order.
     */
    public final HashSet getEnabledServiceNames() {
        HashSet hashSet = new HashSet(this.enabledServices.keySet().size());
        for (String key : (Set<String>) this.enabledServices.keySet()) {
            if (((Boolean) this.enabledServices.get(key)).booleanValue()) {
                hashSet.add(key);
            }
        }
        return hashSet;
    }

    /**
     * The ids are sorted so that reportExplorers builds the same metric name for the same set of
     * explorers.
     */
    public final TreeSet getInetServiceNames() {
        HashSet enabledServiceNames = getEnabledServiceNames();
        TreeSet treeSet = new TreeSet();
        for (String key : (HashSet<String>) enabledServiceNames) {
            if (getServiceList(key).contains("inet")) {
                treeSet.add(key);
            }
        }
        return treeSet;
    }

    /**
     * Despite the name, this collects transport names (via getServiceList) of enabled explorers,
     * not service descriptions.
     */
    public final HashSet getEnabledServices() {
        HashSet hashSet = new HashSet();
        for (String key : (Set<String>) this.enabledServices.keySet()) {
            if (((Boolean) this.enabledServices.get(key)).booleanValue()) {
                hashSet.addAll(getServiceList(key));
            }
        }
        return hashSet;
    }

    /**
     * Walks priorityOrder in order and returns the first id in the set, or null when none match or
     * the set is empty.
     */
    public final synchronized String getFirstPriorityMatch(Set set) {
        Iterator it = this.priorityOrder.iterator();
        while (it.hasNext()) {
            String key = (String) it.next();
            if (set.contains(key)) {
                return key;
            }
        }
        return null;
    }

    /**
     * The created Device is stored before it is returned, so routes the caller merges into it
     * persist in serviceDevices.
     */
    public final synchronized Device getOrCreateDevice(String key) {
        Device device = (Device) this.serviceDevices.get(key);
        if (device != null) {
            return device;
        }
        Device device2 = new Device();
        this.serviceDevices.put(key, device2);
        return device2;
    }

    /**
     * Looks the explorer id up in the runtime's explorer map. It returns a one-element list
     * holding that explorer's transport, or an empty list for an unknown id.
     */
    public static List getServiceList(String key) {
        AppRuntime appRuntime;
        synchronized (AppRuntime.class) {
            appRuntime = AppRuntime.getInstance();
        }
        Discoverable discoverable = (Discoverable) appRuntime.explorers.get(key);
        if (discoverable == null) {
            return Collections.emptyList();
        }
        List arrayList = new ArrayList();
        arrayList.add(discoverable.getTransport());
        return arrayList;
    }

    /**
     * Returns an empty list when the record is disabled. If isTrusted holds for this device, null
     * entries, ids rejected by TextUtils.isEmpty or isReservedId, and services whose securityModes share a bit
     * with the SECURE/AUTHENTICATED mask are left out. Otherwise every service is returned.
     */
    public final synchronized ArrayList getFilteredServices() {
        ArrayList arrayList;

        arrayList = new ArrayList();
        if (isEnabled()) {
            if (DiscoveryUtils.isTrusted(this.device)) {
                for (ServiceDescription serviceDescription : (Collection<ServiceDescription>) this.services.values()) {
                    boolean hasPublicId = (serviceDescription == null || TextUtils.isEmpty(serviceDescription.name) || DiscoveryUtils.isReservedId(serviceDescription.name)) ? false : true;
                    if (hasPublicId && (serviceDescription.securityLevel & Flags.mask(new SecurityMode[]{SecurityMode.SECURE, SecurityMode.AUTHENTICATED})) == 0) {
                        arrayList.add(serviceDescription);
                    }
                }
            } else {
                arrayList.addAll(this.services.values());
            }
        }
        return arrayList;
    }

    public final synchronized ArrayList getAllServices() {
        ArrayList arrayList;
        arrayList = new ArrayList();
        arrayList.addAll(this.services.values());
        return arrayList;
    }

    /**
     * A trusted device counts as enabled even when no explorer flag is set.
     */
    public final synchronized boolean isEnabled() {
        if (DiscoveryUtils.isTrusted(this.device)) {
            return true;
        }
        for (String key : (Set<String>) this.enabledServices.keySet()) {
            if (((Boolean) this.enabledServices.get(key)).booleanValue()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true only on a TRUE to FALSE transition. A missing or already false flag returns
     * false and changes nothing.
     */
    public final synchronized boolean disableService(Discoverable discoverable) {
        String key = discoverable.getId();
        if (this.enabledServices.containsKey(key) && ((Boolean) this.enabledServices.get(key)).booleanValue()) {
            this.enabledServices.put(key, Boolean.FALSE);
            if (this.serviceDevices.containsKey(key)) {
                disableConflictingServices((Device) this.serviceDevices.get(key));
            }
            return true;
        }
        return false;
    }

    /**
     * Uses the given device's inet route as the reference and switches off every explorer whose
     * inet route is on a different network by isSameNetwork. Nothing happens when the record has
     * no device.
     */
    public final synchronized void disableConflictingServices(Device device) {
        if (this.device != null) {
            Route inetRoute = getInetRoute(device);
            for (Map.Entry entry : (Set<Map.Entry>) this.serviceDevices.entrySet()) {
                if (!isSameNetwork(inetRoute, getInetRoute((Device) entry.getValue()))) {
                    this.enabledServices.put(entry.getKey(), Boolean.FALSE);
                }
            }
        }
    }

    /**
     * A missing key counts as false, so disabling an unknown explorer returns false and adds no
     * entry. Any real change returns true even if the metric code below throws.
     */
    public final boolean setServiceEnabled(String key, Boolean enabled) {
        synchronized (this) {
            boolean changed = false;
            if ((this.enabledServices.containsKey(key) ? ((Boolean) this.enabledServices.get(key)).booleanValue() : false) != enabled.booleanValue()) {
                // Snapshots of the inet explorer set taken before and after the flag change are
                // compared by size. A metric is sent only when the number of enabled inet
                // explorers changed.
                TreeSet inetServiceNames = getInetServiceNames();
                this.enabledServices.put(key, enabled);
                try {
                    if (enabled.booleanValue() && getServiceList(key).contains("inet")) {
                        Logger2.recordMetric(String.format("%s%s", new Object[]{"INET_DISCOVERY_", key}), MetricType.COUNTER, 1.0);
                    }
                    TreeSet inetServiceNames2 = getInetServiceNames();
                    if (inetServiceNames.size() != inetServiceNames2.size()) {
                        reportExplorers(inetServiceNames2);
                    }
                } catch (Exception e) {
                    Logger2.log("DeviceServicesRecord", "Caught error when generating ", e);
                }
                changed = true;
            }
            return changed;
        }
    }

    /**
     * Builds a counter named INET_EXPLORERS_ plus the sorted ids, each followed by "_", plus one
     * dot-separated label per id. With no ids, both parts are NONE.
     */
    public final void reportExplorers(TreeSet treeSet) {
        StringBuilder stringBuilder = new StringBuilder();
        if (treeSet.size() == 0) {
            stringBuilder.append("NONE");
        } else {
            for (String serviceName : (TreeSet<String>) treeSet) {
                stringBuilder.append(serviceName);
                stringBuilder.append("_");
            }
        }
        StringBuilder stringBuilder2 = new StringBuilder();
        if (treeSet.size() == 0) {
            stringBuilder2.append("NONE");
        } else {
            // getOrCreateDevice may add empty entries to serviceDevices for ids that have no
            // device yet.
            Route[] routeArr = new Route[treeSet.size()];
            int i = 0;
            for (String key2 : (TreeSet<String>) treeSet) {
                routeArr[i] = getInetRoute(getOrCreateDevice(key2));
                i++;
            }
            // Each explorer is labelled with the index of the first earlier explorer on a different network
            int[] iArr = new int[treeSet.size()];
            i = 0;
            while (i < iArr.length) {
                iArr[i] = i;
                boolean found = false;
                // Worked example for ids a, b, c, where b shares a's network and c does not: a
                // gets 0, b keeps its own index 1, and c gets 0, giving "a_b_c_0.1.0".
                for (int i3 = 0; i3 < i && !found; i3++) {
                    if (!isSameNetwork(routeArr[i], routeArr[i3])) {
                        iArr[i] = i3;
                        found = true;
                    }
                }
                if (i != 0) {
                    stringBuilder2.append(".");
                }
                stringBuilder2.append(iArr[i]);
                i++;
            }
        }
        Logger2.recordMetric(String.format("%s%s%s", new Object[]{"INET_EXPLORERS_", stringBuilder, stringBuilder2}), MetricType.COUNTER, 1.0);
    }

    /**
     * Returns false only when a service of the same name already exists and matches. Any other
     * case stores the new description and returns true.
     */
    public final synchronized boolean addService(ServiceDescription serviceDescription) {
        String name = serviceDescription.name;
        boolean changed = true;
        if (this.services.containsKey(name)) {
            if (((ServiceDescription) this.services.get(name)).matches(serviceDescription)) {
                changed = false;
            } else {
                this.services.put(name, serviceDescription);
            }
        } else {
            this.services.put(name, serviceDescription);
        }
        return changed;
    }

    /**
     * Enables the reporting explorer before merging its device, so the enabled flag is already set
     * when the priority and route logic runs.
     */
    public final boolean mergeService(Discoverable discoverable, Device device) {
        synchronized (this) {
            boolean enabledService = setServiceEnabled(discoverable.getId(), Boolean.TRUE);
            TransportFactory mergeDevice = mergeDevice(discoverable, this.device, device, this);
            // The two flags built by mergeDevice decide whether the explorer moves to the front of
            // priorityOrder. tclocal is never promoted, and ids not already in the list are left
            // out.
            if (enabledService && mergeDevice.strict && !"tclocal".equals(discoverable.getId())) {
                String key = discoverable.getId();
                synchronized (this) {
                    if (this.priorityOrder.remove(key)) {
                        this.priorityOrder.addFirst(key);
                    }
                }
            }
            // Reports a change when the explorer was newly enabled or when the result's other flag
            // is set.
            return enabledService || mergeDevice.framed;
        }
    }
}
