/*
 * Checks that when a device with a new uuid turns up with the same cdsId and device type as a
 * known one, the services recorded under the old uuid move to the new one in the registrar's
 * device store. The runtime and its mdns explorer are set up before RegistrarService is
 * constructed, and the ChannelRegistry singleton is cleared after the test.
 */
package app.discovery;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.devicedb.Device;
import app.devicedb.ServiceDescription;
import channels.ChannelRegistry;
import runtime.AppRuntime;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DiscoveryManager2Test {
    @After
    public void reset() {
        ChannelRegistry.instance = null;
    }

    private static Device device(String uuid) {
        Device device = new Device();
        device.uuid = uuid;
        // Every device built here shares cds-1 and type 5, so two of them differ only by uuid.
        device.cdsId = "cds-1";
        device.setDeviceType(5);
        return device;
    }

    @Test
    public void servicesOfADuplicateWhisperCastDeviceMoveToTheNewOne() {
        AppRuntime runtime = new AppRuntime(RuntimeEnvironment.getApplication());
        Discoverable mdns = new ServiceTransport("mdns", "inet");
        runtime.explorers.put("mdns", mdns);
        RegistrarService registrar = new RegistrarService();
        DiscoveryManager2 manager = registrar.discoveryManager;
        ServiceDescription player = new ServiceDescription();
        player.name = "amzn.player";
        manager.deviceFound(mdns, device("old-uuid"));
        // The service is attached to the old uuid before the new device appears.
        manager.onServiceAdded(mdns, player, device("old-uuid"));

        manager.deviceFound(mdns, device("new-uuid"));

        List services = registrar.deviceStore.getServicesOf("new-uuid");
        // Exactly one service, the player, shows it was moved and not duplicated.
        assertEquals(1, services.size());
        assertEquals("amzn.player", ((ServiceDescription) services.get(0)).name);
    }
}
