/*
 * Receives JmDNS service events and turns them into discovery work. Added services are either
 * reported found again or queued for resolution. Resolved services are recorded and handed to a
 * background task once per name. Removed services report their device lost. isRemoteService drops
 * events whose name is null or contains the local device name before any of this. Records live in
 * a table reached through serviceManager, keyed by the full service name, and pendingResolves
 * stops the same resolution from being posted twice.
 */
package app.jmdns;

import androidx.appcompat.widget.v_2;

import app.devicedb.Device;
import app.devicedb.DiscoveryUtils;

import app.discovery.Discoverable;
import discovery.DiscoveryHandle;
import app.discovery.DiscoveryStore;
import app.discovery.ExplorerReports;

import app.dispatch.MultiHandler;

import javax.jmdns.ServiceEvent;

import jobs.ResolveTask;

import javax.jmdns.ServiceListener;

import logging.Logger2;

import app.concurrent.ExecutorHolder;

import tasks.SvcExchangeTask;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class JmdnsServiceListener implements ServiceListener {
    public final Set<String> pendingResolves;
    public final v_2 serviceManager;
    public final Object lock;

    /**
     * Matching is by substring: with the local name "box", a service named "box-2" or "mybox" is
     * also treated as local and skipped.
     */
    public static boolean isRemoteService(String name) {
        String message;
        if (name == null) {
            message = "Service name is null.";
        } else if (name.contains(DiscoveryUtils.getLocalDeviceName())) {
            message = "Local device found, skip";
        } else {
            return true;
        }
        Logger2.debug("JmdnsServiceListener", message, null);
        return false;
    }

    public JmdnsServiceListener(Discoverable discoverable, JmdnsManager jmdnsManager, DiscoveryHandle discoveryHandle) {
        this.lock = new Object();
        // The set is synchronized, but the check-then-add in serviceResolved also holds lock so
        // the two steps happen as one.
        this.pendingResolves = Collections.synchronizedSet(new HashSet<>());
        this.serviceManager = new v_2(discoverable, jmdnsManager, discoveryHandle);
    }

    @Override
    public final void serviceAdded(ServiceEvent serviceEvent) {
        Logger2.debug("JmdnsServiceListener",
                String.format("Service Added: Service Name: %s ", new Object[]{serviceEvent.getName()}), null);
        if (isRemoteService(serviceEvent.getName())) {
            String type = serviceEvent.getType();
            String protocol = serviceEvent.getInfo().getProtocol();
            v_2 clientHandler = this.serviceManager;
            clientHandler.getClass();
            try {
                // A known device for this name is reported found again and nothing is resolved.
                // Otherwise a ResolveTask with final argument 4 is queued with the event's type
                // and protocol.
                Device findDevice = clientHandler.i(serviceEvent.getName());
                if (findDevice != null) {
                    ExplorerReports.reportFoundAgain(findDevice,
                            (DiscoveryStore) clientHandler.e, (DiscoveryHandle) clientHandler.d,
                            (Discoverable) clientHandler.b, true);
                    return;
                }
                JmdnsManager jmdnsManager = (JmdnsManager) clientHandler.c;
                jmdnsManager.getClass();
                ExecutorHolder.execute("JmdnsManager_resolve",
                        new ResolveTask(jmdnsManager, type, serviceEvent.getName(), protocol, 4));
            } catch (IllegalArgumentException e) {
                Logger2.warning("JmdnsServiceManager", "Invalid service", e);
            }
        }
    }

    @Override
    public final void serviceResolved(ServiceEvent serviceEvent) {
        Logger2.debug("JmdnsServiceListener",
                String.format("Service Resolved: Service Name: %s Service Type:  %s",
                new Object[]{serviceEvent.getName(), serviceEvent.getType()}), null);
        if (!isRemoteService(serviceEvent.getName())) {
            return;
        }
        String name = serviceEvent.getName();
        // There are three outcomes. A stored record that is not yet completed goes on to
        // resolution, a completed one stops here, and an unknown name is parsed and stored first.
        if (((MultiHandler) this.serviceManager.f).getRecord(name) != null) {
            // A known record is resolved again only while it is not completed yet.
            boolean alreadyResolved = true;
            AvahiMdnsRecord entry = ((MultiHandler) this.serviceManager.f).getRecord(name);
            // The record is fetched a second time; if it was removed in between, entry is null and
            // the event is treated as already resolved.
            if (entry != null) {
                boolean completed;
                synchronized (entry) {
                    completed = entry.completed;
                }
                if (!completed) {
                    alreadyResolved = false;
                }
            }
            if (alreadyResolved) {
                Logger2.debug("JmdnsServiceListener", "Service already resolved", null);
                return;
            }
        } else {
            Logger2.debug("JmdnsServiceListener", "Service record not exists", null);
            v_2 clientHandler = this.serviceManager;
            clientHandler.getClass();
            boolean added = true;
            // Only names of the form sid:uuid:hash:sequence are stored; any other name ends the
            // handler without resolving.
            AvahiMdnsRecord record = AvahiMdnsRecord.parse(name);
            if (record == null) {
                Logger2.error("JmdnsServiceManager",
                        String.format("Could not create a mdns record. Service Name: %s", name), null);
                added = false;
            } else {
                // The state is set before the record is put in the table, so code reading the
                // table never sees it with the default 1.
                record.state = 3;
                MultiHandler records = (MultiHandler) clientHandler.f;
                // Locks are taken in the order records, then record. The key is the parsed name,
                // which equals the event's name.
                synchronized (records) {
                    Map entries = (Map) records.delegate;
                    String serviceName;
                    synchronized (record) {
                        serviceName = record.serviceName;
                    }
                    entries.put(serviceName, record);
                }
                Logger2.debug("JmdnsServiceManager",
                        String.format("Added new mdns record. Service Name: %s", name), null);
            }
            if (!added) {
                Logger2.debug("JmdnsServiceListener", "Service cannot be added during resolved", null);
                return;
            }
        }
        // Held under lock, so two events for the same name cannot both pass the check. Only the
        // first posts a task; later ones return while the name stays in the set.
        synchronized (this.lock) {
            if (this.pendingResolves.contains(name)) {
                return;
            }
            this.pendingResolves.add(name);
        }
        // The task is posted under a label built from the name, carrying this listener and the
        // event, as a SvcExchangeTask with code 8.
        ExecutorHolder.post(android.support.v4.media.e_2.A("JmDNS_resolve_", name),
                new SvcExchangeTask(this, serviceEvent, name, 8));
    }

    @Override
    public final void serviceRemoved(ServiceEvent serviceEvent) {
        Logger2.debug("JmdnsServiceListener",
                String.format("Service Removed: Service Name: %s Service Type:  %s",
                new Object[]{serviceEvent.getName(), serviceEvent.getType()}), null);
        if (isRemoteService(serviceEvent.getName())) {
            String name = serviceEvent.getName();
            v_2 clientHandler = this.serviceManager;
            // A name with no stored record only logs a warning.
            AvahiMdnsRecord entry = ((MultiHandler) clientHandler.f).getRecord(name);
            if (entry == null) {
                Logger2.warning("JmdnsServiceManager", "Service already removed, no record found. ServiceName: " + name, null);
                return;
            }
            String uuid;
            synchronized (entry) {
                uuid = entry.uuid;
            }
            // The uuid from the record finds the device. Each field is read under the record's
            // monitor, like completed in serviceResolved.
            Device device = ((DiscoveryStore) clientHandler.e).getDevice(uuid, true);
            if (device != null) {
                String serviceId;
                synchronized (entry) {
                    serviceId = entry.serviceId;
                }
                // The uuid leaves the map either way; only a service id other than the local one
                // reports the device lost.
                if (DiscoveryUtils.createDefaultDescription().name.equals(serviceId)) {
                    Logger2.debug("JmdnsServiceManager", "Not propagating loss of " + device.uuid, null);
                } else {
                    ((DiscoveryHandle) clientHandler.d).deviceLost((Discoverable) clientHandler.b, device);
                }
                ((Map) clientHandler.g).remove(device.uuid);
                return;
            }
            // Without a device, the loss is not reported and the uuid is not removed.
            Logger2.warning("JmdnsServiceManager", "Device not found. Service Name: " + name, null);
        }
    }
}
