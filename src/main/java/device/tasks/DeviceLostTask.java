/*
 * Rechecks a route reported lost once its confirmation delay has run out. It re-reads the device
 * from the discovery store, clears queued confirmations if the route is gone, and otherwise
 * verifies it: success reports the device found to each discoverable on the channel, failure
 * queues one more check with a doubled multiplier until the cap.
 */
package device.tasks;

import app.devicedb.Device;
import app.devicedb.DiscoveryUtils;
import app.discovery.Discoverable;
import app.discovery.DeviceServicesRecord;
import app.discovery.DiscoveryStore;
import app.discovery.DiscoveryManager2;
import app.concurrent.Task;

import java.util.HashSet;
import java.util.Iterator;

import logging.Logger2;
import android.text.TextUtils;

public final class DeviceLostTask extends Task {

    public final DeviceLostDispatcher dispatcher;
    public final ConfirmTask          task;

    public DeviceLostTask(DeviceLostDispatcher dispatcher,
                          ConfirmTask task) {
        super();
        this.dispatcher = dispatcher;
        this.task = task;
    }

    @Override
    public final void execute() {
        String uuid    = task.uuid;
        String channel = task.channel;

        DiscoveryStore store = (DiscoveryStore) this.dispatcher.lostVerifier.deviceManager.registry;
        Device device;
        synchronized (store) {
            DeviceServicesRecord record;
            if (!TextUtils.isEmpty(uuid) && (record = store.getRecord(uuid)) != null) {
                device = record.getMergedDevice();
            } else {
                device = null;
            }
        }
        // A device that still exists but has no route on this channel is treated the same as a
        // missing one.
        if (device == null || device.routeCount() == 0 || device.routes.containsKey(channel) == false) {
            device = null;
        }

        //Stop processing if device has disappeared
        if (device == null) {
            // Also drops any other queued confirmations for the route, since there is nothing left
            // to confirm.
            this.dispatcher.lostVerifier.cancelTask(uuid, channel);
            return;
        }

        // Lost checks pass 30000 as the timeout, more than the found checks' 15000 or 20000.
        boolean confirmed = DiscoveryUtils.verifyDevice(device, channel, 30000);

        Logger2.log("DeviceLostTaskDispatcher", "device=" + DiscoveryUtils.describeShort(device) + ", channel=" + channel + ", success=" + confirmed, null);
        if (confirmed == true) {
            DiscoveryManager2 deviceManager = this.dispatcher.deviceManager;
            for (Discoverable discoverable : (HashSet<Discoverable>) DiscoveryManager2.getDiscoverables(channel)) {
                deviceManager.deviceFound(discoverable, device);
            }
        } else {
            DeviceLostVerifier lostVerifier = this.dispatcher.lostVerifier;
            synchronized (lostVerifier) {
                // Retry with a doubled multiplier while it stays within the allowed maximum
                int nextMultiplier = this.task.multiplier * 2;
                ConfirmTask retry = null;
                if (nextMultiplier <= 4) {
                    retry = new ConfirmTask(this.task.intervalMillis, this.task.uuid, this.task.channel, nextMultiplier);
                }
                if (retry != null) {
                    boolean queued = false;
                    // A retry is skipped if any task for the same route is already queued; the
                    // verifier lock keeps this check and the add from interleaving with cancelTask
                    // or DeviceFoundTask.
                    Iterator iter = lostVerifier.delayQueue.iterator();
                    while (iter.hasNext()) {
                        ConfirmTask queuedTask = (ConfirmTask) iter.next();
                        if (queuedTask.uuid.equals(retry.uuid) && queuedTask.channel.equals(retry.channel)) {
                            queued = true;
                            break;
                        }
                    }
                    if (queued == false) {
                        lostVerifier.delayQueue.add(retry);
                    }
                }
            }
        }
    }
}
