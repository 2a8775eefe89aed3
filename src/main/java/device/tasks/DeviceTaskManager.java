/*
 * Creates the lost verifier before the found verifier, which needs it, and starts with running
 * false; running is volatile so other threads see changes.
 */
package device.tasks;

import app.discovery.DiscoveryManager2;

public final class DeviceTaskManager {

    public volatile boolean running;

    public DeviceFoundVerifier foundVerifier;

    public DeviceLostVerifier lostVerifier;

    public DeviceTaskManager(DiscoveryManager2 deviceManager) {
        lostVerifier = new DeviceLostVerifier(deviceManager);
        foundVerifier = new DeviceFoundVerifier(deviceManager, lostVerifier);
        running = false;
    }
}
