/*
 * Runs a background thread that drains route keys from the found verifier's queue, resolves each
 * to a Device through the discovery manager, and submits a DeviceFoundTask to the worker pool. The
 * verifier's pending map of ExpiryTimers throttles dispatch: a key is sent the first time it is
 * seen, then only once its timer reports expiry. The thread stops when interrupted.
 */
package device.tasks;

import app.devicedb.Device;
import app.discovery.DiscoveryManager2;
import app.concurrent.ExecutorHolder;
import app.concurrent.WorkerPool;

import logging.Logger2;

import rpc.ProtocolException;

public final class DeviceFoundDispatcher extends Thread {

    public final WorkerPool           taskQueue;
    public final DiscoveryManager2   deviceManager;

    public final DeviceFoundVerifier foundVerifier;
    public final DeviceLostVerifier  lostVerifier;

    public DeviceFoundDispatcher(DeviceFoundVerifier foundVerifier,
                                 DeviceLostVerifier lostVerifier,
                                 WorkerPool workQueue,
                                 DiscoveryManager2 deviceManager) {
        super(ExecutorHolder.threadGroup, "DeviceFoundTaskDispatcher");

        this.foundVerifier = foundVerifier;
        this.lostVerifier  = lostVerifier;

        this.taskQueue     = workQueue;
        this.deviceManager = deviceManager;
    }

    @Override
    public final void run() {

        while (Thread.currentThread().isInterrupted() == false) {
            DeviceFoundVerifier verifier = this.foundVerifier;
            DeviceChannelKey key;
            try {
                // Blocks until a key is queued; queue elements are untyped and are cast to
                // DeviceChannelKey here.
                key = (DeviceChannelKey) verifier.taskQueue.take();
            } catch (InterruptedException e) {
                Logger2.log("DeviceFoundVerifier", "Interrupted while waiting for next task", null);
                // Catching InterruptedException clears the interrupt flag, so the null key and the
                // break below are what actually end the loop.
                key = null;
            }

            //Key will be null only for interrupted thread
            if (key == null) {
                break;
            }

            Device device = null;
            try {
                device = this.deviceManager.getDevice(key.uuid);
            } catch (ProtocolException e) {
                Logger2.log("DeviceFoundTaskDispatcher", "Can't get device with uuid, uuid=" + key.uuid, null);
                // A lookup failure drops just this key and keeps the thread alive.
                continue;
            }

            if (device == null) continue;

            // A key is dispatched when first seen or once its timer has expired
            boolean expired;
            // Lookup and insert happen under the verifier lock so a first sighting registers one
            // timer, matching the lock DeviceFoundTask takes when it removes entries.
            synchronized (verifier) {
                ExpiryTimer timer = verifier.pending.get(key);
                if (timer == null) {
                    verifier.pending.put(key, new ExpiryTimer(verifier.timeoutMillis));
                    expired = true;
                } else {
                    expired = timer.isExpired();
                }
            }

            if (expired) {
                boolean running;
                // If the pool is not running the key is dropped while its timer stays in pending.
                synchronized (this.taskQueue) {
                    running = this.taskQueue.running;
                }
                if (running) {
                    this.taskQueue.submit(new DeviceFoundTask(this, device, key.channel));
                }
            }
        }

    }
}
