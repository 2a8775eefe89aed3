/*
 * Exercises DiscoveryStore's per-device service bookkeeping with a fresh store for each test.
 * names turns a list of ServiceDescription into their names, so assertions compare plain string
 * lists.
 */
package app.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.devicedb.Device;
import app.devicedb.DiscoveryUtils;
import app.devicedb.ServiceDescription;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DiscoveryStoreTest {
    private final DiscoveryStore store = new DiscoveryStore();

    private static ServiceDescription service(String name) {
        ServiceDescription service = new ServiceDescription();
        service.name = name;
        return service;
    }

    private static List<String> names(List services) {
        List<String> names = new ArrayList<>();
        for (Object service : services) {
            names.add(((ServiceDescription) service).name);
        }
        return names;
    }

    @Test
    public void servicesAreAddedAndRemovedPerDevice() {
        Device tv = new Device();
        tv.uuid = "tv-1";
        store.addService(service("amzn.player"), tv);
        // Added alongside the player; the check below expects only amzn.player to be listed.
        store.addService(service(""), tv);

        assertEquals(List.of("amzn.player"), names(store.getServicesOf("tv-1")));
        assertTrue(store.removeService("tv-1", "amzn.player"));
        // A second removal of the same name reports false, since the service is already gone.
        assertFalse(store.removeService("tv-1", "amzn.player"));
        // Removing the last service leaves an empty list, not null.
        assertTrue(store.getServicesOf("tv-1").isEmpty());
    }

    @Test
    public void callbackServicesAreNotAmongTheLocalOnes() {
        // Services added under the local device are what getLocalServices returns.
        Device local = DiscoveryUtils.getLocalDevice();
        store.addService(service("amzn.player"), local);
        // The expected list below leaves this callback name out of the local services.
        store.addService(service("wlink_cb_0_app"), local);

        assertEquals(List.of("amzn.player"), names(store.getLocalServices()));
    }
}
