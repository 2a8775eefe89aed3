/*
 * Runs one discovery or routing job per instance. The constructor that is called fixes kind and
 * fills the untyped slots a, b, c and channel, and run() casts them back to that constructor's
 * types. Jobs 9, 8 and 0 form a chain: starting JmDNS installs the service listener, a resolved
 * instance becomes a device that is reported and then exchanged with over its "inet" route, and
 * the answer goes through report(). Kind 10 also uses report() for services pushed to the device
 * manager. The routing job pairs an accepted transport with a local service channel and pumps
 * bytes between them on two threads.
 */
package tasks;

import android.content.Context;
import android.net.wifi.WifiManager;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceInfo;
import javax.jmdns.impl.JmDNSImpl;

import app.devicedb.Device;
import app.devicedb.DeviceServices;
import app.devicedb.DeviceStore;
import app.devicedb.DiscoveryUtils;
import app.devicedb.Route;
import app.devicedb.ServiceClient;
import app.devicedb.ServiceDescription;
import app.discovery.DeviceManagerService;
import app.discovery.Discoverable;
import app.discovery.RegistrarService;
import app.discovery.ThreadPoolServiceRouter;
import app.discovery.DiscoveryManager2;
import app.jmdns.AvahiMdnsRecord;
import app.jmdns.JmdnsDiscoveryManager;
import app.jmdns.JmdnsServiceListener;
import app.dispatch.MultiHandler;
import app.jmdns.JmdnsManager;
import app.connection.Connection;
import discovery.DiscoveryHandle;
import logging.Logger2;
import rpc.ProtocolException;
import transport.HttpTransport;
import wire.Transport;

/**
 * The SDK's service-exchange jobs in one class; kind picks the job:
 * <ul>
 * <li>9: start the mDNS explorer's JmDNS (on the local device's inet address), then announce the
 * local record;</li>
 * <li>8: an mDNS instance was resolved: make its device, report it found and exchange services
 * with it;</li>
 * <li>10: the device manager was sent a device's services: report them found, and the ones it no
 * longer has lost;</li>
 * <li>0: exchange services with a device over a channel and report them as kind 10 does;</li>
 * <li>(router, transport): one connection accepted by a service router, joined to the local
 * service it asks for.</li>
 * </ul>
 */
public final class SvcExchangeTask implements Runnable {
    /**
     * Selects the job in run(); the router constructor uses -1, which falls to the default branch.
     */
    public final int kind;
    /**
     * Job arguments in constructor order; their runtime types depend on kind.
     */
    public final Object a;
    public final Object b;
    public final Object c;
    /**
     * Set only by the channel-exchange constructor; every other job passes null.
     */
    public final String channel;
    public Object callback;

    public SvcExchangeTask(JmdnsManager manager, DiscoveryHandle handle, DeviceStore registrar, int kind) {
        this(kind, manager, handle, registrar, null);
    }

    public SvcExchangeTask(JmdnsServiceListener listener, ServiceEvent event, String name, int kind) {
        this(kind, listener, event, name, null);
    }

    public SvcExchangeTask(DeviceManagerService service, DeviceServices remote, String explorerId, int kind) {
        this(kind, service, remote, explorerId, null);
    }

    public SvcExchangeTask(DiscoveryManager2 manager, Device device, Discoverable explorer, String channel,
            String routeChannel, int kind) {
        this(kind, manager, device, explorer, channel);
    }

    public SvcExchangeTask(ThreadPoolServiceRouter router, Transport transport) {
        this(-1, router, transport, null, null);
    }

    private SvcExchangeTask(int kind, Object a, Object b, Object c, String channel) {
        this.kind = kind;
        this.a = a;
        this.b = b;
        this.c = c;
        this.channel = channel;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 9:
                startJmdns((JmdnsManager) this.a, (DiscoveryHandle) this.b, (DeviceStore) this.c);
                return;
            case 8:
                resolved((JmdnsServiceListener) this.a, (ServiceEvent) this.b, (String) this.c);
                return;
            case 10: {
                DeviceServices remote = (DeviceServices) this.b;
                DiscoveryManager2 manager = ((DeviceManagerService) this.a).discoveryManager;
                // The explorer is looked up by the id this job was built with; if none is
                // registered under that id, nothing is reported.
                Discoverable explorer = DiscoveryManager2.getExplorer((String) this.c);
                if (explorer == null) {
                    Logger2.error("DeviceManagerService", "Explorer with Id :" + this.c + ", could not be found", null);
                    return;
                }
                report(manager, explorer, remote);
                return;
            }
            case 0:
                exchange((DiscoveryManager2) this.a, (Device) this.b, (Discoverable) this.c, this.channel);
                return;
            default:
                route((ThreadPoolServiceRouter) this.a, (Transport) this.b);
        }
    }

    /**
     * The local device's inet address, or the loopback address when it has none.
     */
    public static InetAddress localAddress() throws IOException {
        // The route under "inet" is the one deviceOf also writes. Its ipv4 text goes to
        // InetAddress.getByName, which parses a literal without a lookup and throws
        // UnknownHostException, an IOException, for text it cannot resolve.
        Device local = DiscoveryUtils.getLocalDevice();
        Route inet = local.routes == null ? null : (Route) local.routes.get("inet");
        if (inet != null && inet.ipv4 != null) {
            return InetAddress.getByName(inet.ipv4);
        }
        return InetAddress.getLoopbackAddress();
    }

    public static void startJmdns(JmdnsManager manager, DiscoveryHandle handle, DeviceStore registrar) {
        // Locking manager makes the running check and the later running = true a single step, so
        // two concurrent starts cannot both create a JmDNS instance.
        synchronized (manager) {
            if (manager.running) {
                Logger2.info("JmdnsManager", "Ignoring start, already started.", null);
                return;
            }
            JmdnsDiscoveryManager discovery = manager.discovery;
            try {
                WifiManager wifi = (WifiManager) manager.context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                if (wifi != null) {
                    // Android Wi-Fi drops incoming multicast unless a MulticastLock is held. With
                    // reference counting off, a single release frees the lock however often it was
                    // acquired.
                    WifiManager.MulticastLock lock = wifi.createMulticastLock("JmdnsManager");
                    lock.setReferenceCounted(false);
                    lock.acquire();
                    discovery.multicastLock = lock;
                }
                // JmDNS binds to the local inet address, or to loopback when there is none, and
                // takes the local uuid as its name.
                discovery.jmdns = (JmDNSImpl) JmDNS.create(localAddress(), DiscoveryUtils.localUuid());
            } catch (IOException e) {
                Logger2.error("JmdnsManager", "Failed to start JMDNS", e);
                // On failure the lock is given back and running stays false, so a later start
                // tries again.
                discovery.releaseMulticastLock();
                return;
            }
            discovery.discoveryListener = (DiscoveryManager2) handle;
            discovery.registrar = registrar;
            discovery.discoveryStore = ((RegistrarService) registrar).deviceStore;
            discovery.serviceListener = new JmdnsServiceListener(manager.explorer, manager, handle);
            manager.running = true;
            Logger2.info("JmdnsManager", "JMDNS started on " + discovery.jmdns.getName(), null);
            discovery.registerService(DiscoveryUtils.createDefaultDescription());
        }
    }

    /**
     * The device an mDNS instance stands for: uuid, name and hints from its text record, and an
     * inet route to its address and ports.
     */
    public static Device deviceOf(ServiceInfo info, AvahiMdnsRecord record) {
        Device device = new Device();
        device.uuid = record.uuid;
        device.friendlyName = info.getPropertyString("n");
        device.accountHint = info.getPropertyString("at");
        device.cdsId = info.getPropertyString("c");
        device.familyHint = info.getPropertyString("fy");
        // Numeric text-record values go through Integer.parseInt, so a non-numeric "t", "pv" or
        // "sp" throws NumberFormatException, which resolved() catches as a RuntimeException.
        // Absent keys leave the device's defaults in place.
        String type = info.getPropertyString("t");
        if (type != null) {
            device.setDeviceType(Integer.parseInt(type));
        }
        String protocolVersion = info.getPropertyString("pv");
        if (protocolVersion != null) {
            device.setExtProtocolVersion(Integer.parseInt(protocolVersion));
        }
        Route route = new Route();
        // Only the first IPv4 address is used. When called from resolved(), an instance without
        // one has already been rejected, so the route gets an address.
        Inet4Address[] addresses = info.getInet4Addresses();
        if (addresses.length > 0) {
            route.setIpv4(addresses[0].getHostAddress());
        }
        route.setPort(info.getPort());
        String securePort = info.getPropertyString("sp");
        if (securePort != null) {
            route.setSecurePort(Integer.parseInt(securePort));
        }
        device.putRoute(route, "inet");
        return device;
    }

    public static void resolved(JmdnsServiceListener listener, ServiceEvent event, String name) {
        try {
            androidx.appcompat.widget.v_2 records = listener.serviceManager;
            AvahiMdnsRecord record = ((MultiHandler) records.f).getRecord(name);
            ServiceInfo info = event.getInfo();
            // A missing record, missing info or missing IPv4 address ends the job with a warning;
            // the finally block still removes name from pendingResolves.
            if (record == null || info == null || info.getInet4Addresses().length == 0) {
                Logger2.warning("JmdnsServiceListener", "Resolved service has no record or address: " + name, null);
                return;
            }
            Device device = deviceOf(info, record);
            synchronized (records) {
                ((Map) records.g).put(device.uuid, device);
            }
            synchronized (record) {
                record.completed = true;
            }
            DiscoveryManager2 manager = (DiscoveryManager2) records.d;
            Discoverable explorer = (Discoverable) records.b;
            // deviceFound comes before the exchange, so the device is reported even when the
            // exchange then fails. The exchange runs on this same thread.
            manager.deviceFound(explorer, device);
            exchange(manager, device, explorer, "inet");
        } catch (RuntimeException e) {
            Logger2.error("JmdnsServiceListener", "Failed to process resolved service " + name, e);
        } finally {
            // Runs on every path, including the early return and a caught exception, so name never
            // stays pending after this job ends.
            listener.pendingResolves.remove(name);
        }
    }

    /**
     * Sends the local device's services to the device manager of device over channel and reports
     * the ones it answers with.
     */
    public static void exchange(DiscoveryManager2 manager, Device device, Discoverable explorer, String channel) {
        // The factory builds the client with the same protocol for both input and output.
        Connection connection = new Connection(device, DiscoveryUtils.createDefaultDescription(),
                protocol -> new ServiceClient(protocol, protocol));
        // Failures are logged rather than thrown, so callers such as resolved() carry on. close
        // runs in finally whether or not connect succeeded.
        try {
            ServiceClient client = (ServiceClient) connection.connect(channel, 15000, null);
            // The local side offers its device and the registrar's groups, tagged with the
            // explorer's id.
            DeviceServices local = new DeviceServices(DiscoveryUtils.getLocalDevice(),
                    ((RegistrarService) manager.host).listGroups());
            DeviceServices remote = client.exchangeDeviceServices(local, explorer.getId());
            // A null answer, or one without a device, reports nothing. The answered device takes
            // the routes of device, the ones it was reached by, in place of any routes it sent.
            if (remote != null && remote.device != null) {
                remote.device.routes = device.routes;
                report(manager, explorer, remote);
            }
        } catch (ProtocolException | RuntimeException e) {
            Logger2.warning("DiscoveryManager", "Service exchange with " + DiscoveryUtils.describe(device) + " failed", e);
        } finally {
            connection.close();
        }
    }

    /**
     * The remote device with its services is found; services the registrar knew for it and that
     * are no longer listed are lost.
     */
    public static void report(DiscoveryManager2 manager, Discoverable explorer, DeviceServices remote) {
        Device device = remote.device;
        // A null list counts as empty, so every service the registrar knew for the device is then
        // reported lost.
        List<ServiceDescription> services = remote.services == null ? new ArrayList() : remote.services;
        HashSet listed = new HashSet();
        manager.deviceFound(explorer, device);
        // Example: the registrar knows a and b, and the remote lists b and c; b and c are reported
        // added, then a is reported lost. Matching is by name, and a name listed twice is reported
        // added twice.
        for (ServiceDescription service : services) {
            listed.add(service.name);
            manager.onServiceAdded(explorer, service, device);
        }
        // After the losses are reported, the whole answer goes on to the delegate's onDeviceFound.
        RegistrarService registrar = (RegistrarService) manager.host;
        for (ServiceDescription known : (List<ServiceDescription>) registrar.deviceStore.getServicesOf(device.uuid)) {
            if (!listed.contains(known.name)) {
                manager.onServiceLost(explorer, known, device);
            }
        }
        ((DiscoveryManager2) manager.delegate).onDeviceFound(explorer, remote);
    }

    /**
     * Joins the accepted connection to the local service its header names, copying bytes both
     * ways until either side closes.
     */
    public static void route(ThreadPoolServiceRouter router, Transport external) {
        Transport internal = null;
        try {
            // Only an HttpTransport carries a service id, taken from its request line; any other
            // transport gets no service.
            String sid = external instanceof HttpTransport ? ((HttpTransport) external).description.name : null;
            internal = sid == null ? null : router.registrar.getChannelForService(sid);
            if (internal == null) {
                // The 404 goes out when external is closed in finally, because HttpTransport.close
                // sends its status when no header has gone out yet.
                if (external instanceof HttpTransport) {
                    ((HttpTransport) external).responseCode = 404;
                }
                Logger2.warning(router.tag, "No local service for " + sid, null);
                return;
            }
            if (!internal.isOpen()) {
                internal.open();
            }
            final Transport from = internal;
            final Transport to = external;
            // The reply copy runs on its own thread while this thread copies the caller's bytes
            // inward. Once the inward copy ends, internal is closed and join waits for the reply
            // thread.
            Thread back = new Thread(() -> copy(from, to), router.tag + "_reply");
            back.start();
            copy(external, internal);
            internal.close();
            back.join();
        } catch (Exception e) {
            // Any failure, including an interrupted join, is logged as a warning, and finally
            // closes both transports on every path.
            Logger2.warning(router.tag, "Routed connection ended", e);
        } finally {
            if (internal != null) {
                internal.close();
            }
            external.close();
        }
    }

    private static void copy(Transport from, Transport to) {
        // Copies in chunks of at most 4096 bytes and flushes after each chunk, so no bytes wait in
        // a buffer; a read of 0 or less ends the loop.
        byte[] buffer = new byte[4096];
        try {
            while (true) {
                int n = from.read(buffer, 0, buffer.length);
                if (n <= 0) {
                    return;
                }
                to.write(buffer, 0, n);
                to.flush();
            }
        } catch (ProtocolException e) {
            // A ProtocolException ends only this direction, quietly at debug level.
            Logger2.debug("TThreadPoolServiceRouter", "Stream closed: " + e.getMessage(), null);
        }
    }
}
