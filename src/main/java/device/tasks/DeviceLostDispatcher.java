/*
 * Runs a background thread that waits for confirmation tasks in the lost verifier's delay queue to
 * come due and submits each, wrapped in a DeviceLostTask, to the worker pool. It stops when
 * interrupted.
 */
package device.tasks;

import app.discovery.DiscoveryManager2;
import app.concurrent.ExecutorHolder;
import app.concurrent.WorkerPool;

import logging.Logger2;

public final class DeviceLostDispatcher extends Thread {

    public final WorkerPool           worker;
    public final DiscoveryManager2   deviceManager;
    public final DeviceLostVerifier  lostVerifier;
    
    public DeviceLostDispatcher(DeviceLostVerifier lostVerifier, 
                                DiscoveryManager2 deviceManager,
                                WorkerPool worker) {
        super(ExecutorHolder.threadGroup, "DeviceLostTaskDispatcher");

        this.lostVerifier  = lostVerifier;
        this.deviceManager = deviceManager;
        this.worker        = worker;
    }

    @Override
    public final void run() {

        while (Thread.currentThread().isInterrupted() == false) {
            DeviceLostVerifier verifier = this.lostVerifier;
            ConfirmTask task;
            try {
                // DelayQueue.take blocks until the earliest task's delay reaches zero, so tasks
                // leave in deadline order.
                task = (ConfirmTask) verifier.delayQueue.take();
            } catch (InterruptedException e) {
                Logger2.log("DeviceLostVerifier", "Interrupted while waiting for next task", null);
                // The catch clears the interrupt flag, so the null task and break are what end the
                // loop.
                task = null;
            }

            //Task will be null only for interrupted thread
            if (task == null) {
                break;
            }

            boolean running;
            // A due task that arrives while the pool is stopped is discarded, not requeued.
            synchronized (this.worker) {
                running = this.worker.running;
            }
            if (running) {
                this.worker.submit(new DeviceLostTask(this, task));
            }
        }

    }
}
