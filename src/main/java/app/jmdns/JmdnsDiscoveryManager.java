/*
 * Publishes the local device as a DNS-SD service through JmDNS and browses for the same service
 * type, and can wipe both the listener's bookkeeping and the JmDNS record cache. The constructor
 * sets only the context, explorer, manager and a random instance counter, so jmdns,
 * serviceListener and discoveryStore must be assigned before any method that dereferences them
 * runs. registerService builds the service name and TXT properties from the local device and its
 * services hash, and bumps the instance counter whenever the device or that hash differs from the
 * last successful registration. search swaps the browse listener onto the service type, recording
 * it in registeredType.
 */
package app.jmdns;

import app.discovery.DiscoveryManager2;
import app.discovery.DiscoveryStore;
import app.discovery.Discoverable;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import app.account.AccountChannel;
import channels.ChannelRegistry;
import app.devicedb.Device;
import app.devicedb.DeviceStore;
import app.devicedb.DiscoveryUtils;
import app.devicedb.Route;
import app.devicedb.ServiceDescription;
import app.dispatch.MultiHandler;

import logging.Logger2;

import javax.jmdns.impl.DNSEntry;
import javax.jmdns.impl.JmDNSImpl;
import javax.jmdns.impl.DNSRecord;
import javax.jmdns.ServiceInfo;
import javax.jmdns.impl.DNSCache;
import javax.jmdns.impl.util.ByteWrangler;

import util.HashUtils;

import app.util.RandomIds;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.Objects;

public final class JmdnsDiscoveryManager {
    public final Context context;
    public final Discoverable explorer;
    public final JmdnsManager manager;

    public DiscoveryManager2 discoveryListener;
    public JmdnsServiceListener serviceListener;
    // This variable represents the type that the jmDNS service listener is currently listening for.
    // If this is null, then the listener is not listening for anything. If this transitions between
    // two valid service strings, the old string must be removed from the listener before adding the
    // new one.
    public volatile String registeredType;
    /**
     * Part of the advertised service name; it starts at a random value below 999999 and is bumped
     * by registerService, wrapping to stay within 0 to 999999.
     */
    public int instanceCounter;
    /**
     * Together with lastDeviceInfo, assigned only after a successful registration and compared on
     * the next registerService call to decide whether the counter moves.
     */
    public String lastSnapshot;
    public Device lastDeviceInfo;
    public DiscoveryStore discoveryStore;
    public JmDNSImpl jmdns;
    public DeviceStore registrar;
    public WifiManager.MulticastLock multicastLock;

    public JmdnsDiscoveryManager(JmdnsManager jmdnsManager, Context context, Discoverable explorer) {
        int counter;
        // The draw uses the same RandomIds class monitor that registerService takes when it
        // advances the counter.
        synchronized (RandomIds.class) {
            counter = RandomIds.random.nextInt(999999);
        }
        this.instanceCounter = counter;
        this.context = context;
        this.explorer = explorer;
        this.manager = jmdnsManager;
    }

    /**
     * Locks the service listener and then its service manager, the same nesting order
     * clearAllRecords uses, so the two methods take these monitors in a consistent order.
     */
    public final void clearCache() {
        JmdnsServiceListener listener = this.serviceListener;
        synchronized (listener) {
            androidx.appcompat.widget.v_2 cacheHolder = listener.serviceManager;
            synchronized (cacheHolder) {
                Logger2.debug("JmdnsServiceManager", "clearCacheForDiscoveryManager2()", null);
                ((Map) cacheHolder.g).clear();
            }
        }
    }

    /**
     * Works in two stages: first empties the listener's handler map and pending resolves while
     * holding the listener monitor, then removes every record from the JmDNS cache.
     */
    public final void clearAllRecords() {
        JmdnsServiceListener listener = this.serviceListener;
        synchronized (listener) {
            androidx.appcompat.widget.v_2 cacheHolder = listener.serviceManager;
            synchronized (cacheHolder) {
                MultiHandler handler = (MultiHandler) cacheHolder.f;
                synchronized (handler) {
                    ((Map) handler.delegate).clear();
                }
            }
            // Pending resolves are guarded by the listener's separate lock object, taken while the
            // listener monitor is still held.
            synchronized (listener.lock) {
                listener.pendingResolves.clear();
            }
        }
        JmDNSImpl jmdns = this.jmdns;
        long now = System.currentTimeMillis();
        DNSCache dnsCache = jmdns.getCache();
        // Iterates over a copy of the cache values because each pass removes that entry from the
        // cache being walked.
        for (DNSEntry entry : new ArrayList<DNSEntry>(dnsCache.allValues())) {
            try {
                final DNSRecord record = (DNSRecord) entry;
                int i = 1;
                // Each record is first reported as removed through JmDNS and then dropped from the
                // cache; a failure on one entry is logged and the loop continues with the next.
                jmdns.updateRecord(now, record, JmDNSImpl.Operation.Remove);
                dnsCache.removeDNSEntry(record);
            } catch (final Exception exception) {
                Logger2.error("JmdnsManager", jmdns.getName() + ".Error while reaping records from clean all cache: " + entry, exception);
                Logger2.error("JmdnsManager", jmdns.toString(), null);
            }
        }
    }

    /**
     * Only the default description is published. The method unregisters everything, computes the
     * services hash, bumps the counter if anything changed, then registers a fresh service when
     * the device has an inet route. It ends by storing the hash.
     */
    public final void registerService(final ServiceDescription description) {
        Logger2.debug("JmdnsManager", "Creating or resetting service for Description: " + description, null);

        boolean supportedType = false;
        // A null description or any name other than the default description's returns early,
        // before anything is unregistered or saved.
        if (description != null) {
            final String type = description.name;
            supportedType = DiscoveryUtils.createDefaultDescription().name.equals(type);
        }
        if (!supportedType) {
            Logger2.warning("JmdnsManager", "Description not supported. Unable to create or reset service for Description: " + description, null);
            return;
        }

        try {
            // If unregistering fails, the method returns without registering again and without
            // saving the services hash.
            jmdns.unregisterAllServices();
        } catch (Exception e) {
            Logger2.error("JmdnsManager", "Failed unregistering service", e);
            return;
        }

        final String currentSnapshot;
        DiscoveryStore discoveryStore = this.discoveryStore;
        // The hash is computed while holding the store's monitor, so the list of local services
        // read for it is consistent with one moment.
        synchronized (discoveryStore) {
            ArrayList<ServiceDescription> localServices = discoveryStore.getLocalServices();
            currentSnapshot = DiscoveryStore.computeServicesHash(localServices);
        }
        boolean changed = false;
        final Device localDeviceInfo = DiscoveryUtils.getLocalDevice();
        boolean deviceMatchesLastDevice = localDeviceInfo.matches(this.lastDeviceInfo);
        // On the first call lastSnapshot is null, so any non-null hash counts as a change.
        boolean snapshotsMatch = Objects.equals(this.lastSnapshot, currentSnapshot);
        if (!deviceMatchesLastDevice || !snapshotsMatch) {
            changed = true;
        }
        Logger2.info("JmdnsManager", String.format("Last updated snapshot: %s Current snapshot: %s Changed: %s", this.lastSnapshot, currentSnapshot, changed), null);
        if (changed) {
            int counter = this.instanceCounter;
            int next;
            synchronized (RandomIds.class) {
                next = counter + 1;
                // The counter wraps rather than growing: 999999 becomes 1000000, which is reset to
                // 0, keeping it inside the range the name check below accepts.
                if (next >= 1000000) {
                    next = 0;
                }
            }
            this.instanceCounter = next;
        }

        // Without an inet route there is no port to advertise, so registration is skipped, but the
        // services hash is still saved at the end.
        if (!localDeviceInfo.routes.containsKey("inet")) {
            Logger2.warning("JmdnsManager", "skipping registerService as local device does not contain inet route", null);
        } else {
            // Get the port number
            final int port = ((Route) localDeviceInfo.routes.get("inet")).port;

            // Service name is "<service id>:<uuid>:<snapshot>:<counter>"
            final String serviceId = description.name;
            final String uuid = localDeviceInfo.uuid;
            final int counter = this.instanceCounter;
            final String serviceName;
            // Example: id "svc", uuid "u1", hash "h9" and counter 42 give "svc:u1:h9:42". If any
            // part is empty or the counter is out of range, the name stays null.
            if (!TextUtils.isEmpty(serviceId) && !TextUtils.isEmpty(currentSnapshot)
                    && !TextUtils.isEmpty(uuid) && counter < 1000000 && counter >= 0) {
                serviceName = new StringBuffer().append(serviceId).append(":").append(uuid).append(":")
                        .append(currentSnapshot).append(":").append(counter).toString();
            } else {
                Logger2.info("AndroidMdnsRecord", "Fail to compile avahi service name using:" + serviceId + "," + uuid
                        + "," + currentSnapshot + "," + counter, null);
                serviceName = null;
            }
            final Route inetRoute = (Route) localDeviceInfo.routes.get("inet");
            final Map<String, String> textRecords = new HashMap<String, String>();

            /*
             * General metadata
             */
            textRecords.put("tr", "tcp");
            // Short keys carry transport, protocol version and device identity; numeric fields are
            // turned into strings so every value fits the string-to-string property map.
            textRecords.put("dpv", String.valueOf(1));
            textRecords.put("n", localDeviceInfo.friendlyName);
            textRecords.put("u", localDeviceInfo.uuid);
            textRecords.put("t", String.valueOf(localDeviceInfo.deviceType));
            textRecords.put("at", localDeviceInfo.accountHint);
            textRecords.put("c", localDeviceInfo.cdsId);
            textRecords.put("fy", localDeviceInfo.familyHint);
            textRecords.put("pv", Integer.toString(localDeviceInfo.extProtocolVersion));

            // The adid block is only added when one is available.
            String localAdidBlock = DiscoveryUtils.getAdidBlock(localDeviceInfo);
            if (localAdidBlock != null) {
                textRecords.put("ad", localAdidBlock);
            }

            /*
             * Service Description
             */
            textRecords.put("mv", String.valueOf(description.minVersion));
            textRecords.put("a", String.valueOf(description.accessFlags));
            textRecords.put("v", String.valueOf(description.version));
            textRecords.put("s", String.valueOf(description.securityLevel));
            textRecords.put("f", String.valueOf(description.flags));
            textRecords.put("sn", description.serviceName);

            /*
             * Route information, if available
             */
            if (inetRoute != null) {
                textRecords.put("sp", String.valueOf(inetRoute.securePort));
                Logger2.debug("AndroidMdnsUtil", "Secure port compiled from device :" + inetRoute.securePort, null);
            }

            /*
             * Remove entries with empty values
             */
            Iterator<Map.Entry<String, String>> iterator = textRecords.entrySet().iterator();
            // TextUtils.isEmpty is true for null as well as "", so device fields that are missing
            // never become TXT keys with no value.
            while (iterator.hasNext()) {
                String value = iterator.next().getValue();
                if (TextUtils.isEmpty(value)) {
                    iterator.remove();
                }
            }
            String instance = null;
            final ChannelRegistry channelRepo = ChannelRegistry.getInstance();
            // An instance label is added only when an AccountChannel is registered and the account
            // hint is non-empty. It is the hash of that hint cut to its first 12 characters; a
            // shorter hash is kept whole.
            if (channelRepo.has(AccountChannel.class)) {
                final String accountHint = localDeviceInfo.accountHint;
                if (!TextUtils.isEmpty(accountHint)) {
                    String hash = HashUtils.hash(accountHint);
                    int length = hash.length();
                    instance = hash.substring(0, length > 12 ? 12 : length);
                }
            }

            // The instance label goes in as the subtype, with weight and priority 0, a
            // non-persistent registration and the TXT properties encoded as bytes.
            ServiceInfo serviceInfo = ServiceInfo.create("_amzn-wplay._tcp.local.", serviceName, instance, port, 0, 0, false, ByteWrangler.textFromProperties(textRecords));

            try {
                jmdns.registerService(serviceInfo);
                // The last snapshot and device are updated only on success, so after a failed
                // registration the next call still compares against the last successful one.
                this.lastSnapshot = currentSnapshot;
                this.lastDeviceInfo = localDeviceInfo;
                Logger2.info("JmdnsManager", "Successfully registered. Service Name: " + serviceInfo.getQualifiedName(), null);
            } catch (IOException e) {
                Logger2.error("JmdnsManager", "Failed to register service", e);
            }
        }

        /*
         * Also store the services hash of the local device
         */
        DiscoveryStore db = this.discoveryStore;
        // Runs after both the inet branch and the skip branch, so the hash is saved whenever the
        // early returns above were not taken.
        Device device = DiscoveryUtils.getLocalDevice();
        ArrayList<ServiceDescription> ss = db.getLocalServices();
        DiscoveryStore.saveServicesHash(device.uuid, ss);
    }

    /**
     * Removes any listener on the previously registered type before adding one for the service
     * type. If removal throws, the error is logged and the add still runs, replacing
     * registeredType on success.
     */
    public final void search() {
        try {
            if (this.registeredType != null) {
                this.jmdns.removeServiceListener(this.registeredType, this.serviceListener);
                this.registeredType = null;
            }
        } catch (Exception e) {
            Logger2.error("JmdnsManager", "failed removing service listener", e);
        }

        try {
            this.jmdns.addServiceListener("_amzn-wplay._tcp.local.", this.serviceListener);
            this.registeredType = "_amzn-wplay._tcp.local.";
        } catch (Exception e) {
            Logger2.error("JmdnsManager", "failed adding service listener", e);
        }
    }

    /**
     * releases the multicast lock
     */
    public final void releaseMulticastLock() {
        // The lock is released only while held, and the field is then cleared, so repeated calls
        // after a release do nothing.
        if (multicastLock != null && multicastLock.isHeld()) {
            multicastLock.release();
            multicastLock = null;
            Logger2.info("JmdnsManager", "Multicast Lock released", null);
        }
    }
}
