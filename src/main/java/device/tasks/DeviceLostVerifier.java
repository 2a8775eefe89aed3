/*
 * Owns the delay queue of confirmation tasks for routes reported lost, the delay used for the
 * first confirmation, and the worker pool that runs them.
 */
package device.tasks;

import app.discovery.DiscoveryManager2;
import app.concurrent.WorkerPool;

import java.util.Iterator;
import java.util.concurrent.DelayQueue;
import java.util.concurrent.TimeUnit;

public final class DeviceLostVerifier {

    public static final long SHORT_DELAY_MS   = TimeUnit.SECONDS.toMillis(2);
    public static final long RETRY_DELAY_MS   = TimeUnit.SECONDS.toMillis(5);
    public static final long DEFAULT_DELAY_MS = TimeUnit.MINUTES.toMillis(1);

    public final DelayQueue delayQueue;

    public final long delayMillis;
    public final WorkerPool worker;
    public DeviceLostDispatcher dispatcher;

    public final DiscoveryManager2 deviceManager;

    public DeviceLostVerifier(DiscoveryManager2 deviceManager) {
        this.deviceManager = deviceManager;
        this.delayMillis = DEFAULT_DELAY_MS;
        this.delayQueue = new DelayQueue();
        this.worker = new WorkerPool("DeviceLostVerifier");
    }

    /**
     * Removes every queued task for the uuid and channel pair. It locks this verifier, the same
     * lock DeviceFoundTask and DeviceLostTask hold around their queue updates, and reentry lets
     * them call it while holding that lock.
     */
    public final synchronized void cancelTask(String uuid, String channel) {
        Iterator iter = this.delayQueue.iterator();
        while(iter.hasNext()) {
            ConfirmTask task = (ConfirmTask) iter.next();
            boolean matches = (task.uuid.equals(uuid) && task.channel.equals(channel));
            if (matches) {
                iter.remove();
            }
        }
    }
}
