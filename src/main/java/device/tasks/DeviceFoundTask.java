/*
 * Verifies one device on one channel and, on failure, hands the route over to lost-device
 * handling. A failed check clears the found timer, replaces any queued confirmation for the route,
 * and reports the device lost to every discoverable for the channel; success only logs.
 */
package device.tasks;

import app.devicedb.Device;
import app.devicedb.DiscoveryUtils;
import app.discovery.Discoverable;
import app.discovery.DiscoveryManager2;
import app.concurrent.Task;

import java.util.HashSet;

import logging.Logger2;

public final class DeviceFoundTask extends Task {

    public final DeviceFoundDispatcher dispatcher;
    public final Device                device;
    public final String                channel;

    public DeviceFoundTask(DeviceFoundDispatcher dispatcher,
                           Device device,
                           String channel) {
        super();
        this.dispatcher = dispatcher;
        this.device = device;
        this.channel = channel;
    }

    @Override
    public final void execute() {
        // The cloud channel gets 20000 as the timeout argument, any other channel 15000.
        boolean success = DiscoveryUtils.verifyDevice(device, channel, "cloud".equals(channel) ? 20000 : 15000);

        Logger2.log("DeviceFoundTaskDispatcher", "device=" + DiscoveryUtils.describe(device) + ", channel=" + channel + ", success=" + success, null);

        final String uuid = device.uuid;
        if (success == false) {
            DeviceFoundVerifier foundVerifier = dispatcher.foundVerifier;
            synchronized (foundVerifier) {
                // Removing the timer lets the next sighting of this route dispatch at once instead
                // of waiting out the window.
                foundVerifier.pending.remove(new DeviceChannelKey(uuid, channel));
            }

            DeviceLostVerifier lostVerifier = dispatcher.lostVerifier;
            synchronized (lostVerifier) {
                // Cancelling before adding under the same lock keeps earlier confirmations for
                // this route from piling up next to the new one.
                lostVerifier.cancelTask(uuid, channel);
                // Cloud routes get no delayed confirmation
                if (!"cloud".equals(channel)) {
                    // Multiplier 1 with the default one-minute delay schedules the first recheck
                    // about 60 seconds out.
                    lostVerifier.delayQueue.add(new ConfirmTask(lostVerifier.delayMillis, uuid, channel, 1));
                }
            }

            DiscoveryManager2 deviceManager = dispatcher.deviceManager;
            for (Discoverable discoverable : (HashSet<Discoverable>) DiscoveryManager2.getDiscoverables(channel)) {
                deviceManager.deviceLost(discoverable, device);
            }
        }

    }
}
