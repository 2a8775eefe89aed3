package app.discovery;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.devicedb.Device;
import app.devicedb.Route;
import channels.ChannelRegistry;
import runtime.AppRuntime;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceServicesRecordTest {
    private final Discoverable mdns = new ServiceTransport("mdns", "inet");
    private final Discoverable tclocal = new ServiceTransport("tclocal", "inet");

    @Before
    public void explorers() {
        AppRuntime runtime = new AppRuntime(RuntimeEnvironment.getApplication());
        runtime.explorers.put("mdns", mdns);
        runtime.explorers.put("tclocal", tclocal);
    }

    @After
    public void reset() {
        ChannelRegistry.instance = null;
    }

    private static Device seenAt(String address) {
        Device device = new Device();
        device.uuid = "tv-1";
        device.friendlyName = "TV";
        Route route = new Route();
        route.setIpv4(address);
        route.setPort(4567);
        device.putRoute(route, "inet");
        return device;
    }

    @Test
    public void routesOfOneDeviceSeenByTwoExplorersStayUnderTheirChannel() {
        // The first sighting comes with no explorer.
        DeviceServicesRecord record = new DeviceServicesRecord(null, seenAt("10.0.0.3"));
        record.mergeService(tclocal, seenAt("10.0.0.3"));
        record.mergeService(mdns, seenAt("10.0.0.2"));

        // Three sightings under the same channel name still leave a single route key.
        assertEquals(Collections.singleton("inet"), record.getMergedDevice().routes.keySet());
        // The mdns explorer ranks first, so its route is the one the device is reached by.
        assertEquals("10.0.0.2", ((Route) record.getFilteredDevice(true).routes.get("inet")).ipv4);
    }
}
