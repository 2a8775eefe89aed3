/*
 * Holds the shared state for device-found checking: a queue of route keys waiting for dispatch and
 * a map of per-route ExpiryTimers that limits repeat checks to one per 30-second window. It also
 * turns a device list into the set of routes worth checking.
 */
package device.tasks;

import app.devicedb.Device;
import app.devicedb.DiscoveryUtils;
import app.discovery.DiscoveryManager2;
import app.concurrent.WorkerPool;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class DeviceFoundVerifier {

    public static final long MIN_WAIT_MILLIS     = TimeUnit.SECONDS.toMillis(2);
    public static final long RETRY_WAIT_MILLIS   = TimeUnit.SECONDS.toMillis(5);
    public static final long DEFAULT_WAIT_MILLIS = TimeUnit.SECONDS.toMillis(30);

    public final LinkedBlockingQueue     taskQueue = new LinkedBlockingQueue();
    /**
     * Keyed by uuid and channel; entries are added by the dispatcher and removed when a found
     * check fails.
     */
    public final ConcurrentHashMap<DeviceChannelKey, ExpiryTimer> pending   = new ConcurrentHashMap();

    public final long timeoutMillis;
    public final WorkerPool worker;
    public DeviceFoundDispatcher dispatcher;

    public final DeviceLostVerifier  lostVerifier;
    public final DiscoveryManager2 deviceManager;

    public DeviceFoundVerifier(DiscoveryManager2 devManager,
                               DeviceLostVerifier lostVerifier) {
        this.timeoutMillis = DEFAULT_WAIT_MILLIS;

        this.deviceManager   = devManager;
        this.lostVerifier = lostVerifier;
        this.worker = new WorkerPool("DeviceFoundVerifier");
    }

    /**
     * Skips local devices, devices without routes and the wfd channel, and returns one key per
     * remaining route; the set collapses repeated routes, so a device with cloud and wfd routes
     * yields only its cloud key.
     */
    public static HashSet collectDeviceChannels(ArrayList devices) {
        HashSet results = new HashSet();
        for(Object dobj : devices) {
            Device device = (Device) dobj;
            if (DiscoveryUtils.isLocalDevice(device)) continue;

            if (device.routeCount() == 0) continue;
            for(String channel : (Set<String>) device.routes.keySet()) {
                //The wfd channel is skipped
                if ("wfd".equals(channel)) continue;

                results.add(new DeviceChannelKey(device.uuid, channel));
            }
        }
        return results;
    }
}
