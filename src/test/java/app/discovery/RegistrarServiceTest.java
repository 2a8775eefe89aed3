/*
 * Checks two RegistrarService behaviours, with an AppRuntime built first and the ChannelRegistry
 * singleton cleared after each test. The first registers a service on the transports cache then
 * bluetooth and expects its channel to be a CacheTransport, the first in that list. The second
 * changes discoverability with no explorer named and passes if neither call throws.
 */
package app.discovery;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.devicedb.ServiceDescription;
import channels.ChannelRegistry;
import runtime.AppRuntime;
import transport.CacheTransport;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RegistrarServiceTest {
    @After
    public void reset() {
        ChannelRegistry.instance = null;
    }

    @Test
    public void serviceIsReachedOnTheFirstOfItsTransportsThatHasAChannel() {
        new AppRuntime(RuntimeEnvironment.getApplication());
        RegistrarService registrar = new RegistrarService();
        ServiceDescription service = new ServiceDescription();
        service.name = "test.svc";
        // The transport order matters: the channel is expected from the first entry, cache.
        registrar.registerServiceRecord(Arrays.asList("cache", "bluetooth"), service, "app");

        assertTrue(registrar.getChannelForService("test.svc") instanceof CacheTransport);
    }

    @Test
    public void discoverabilityChangesForEveryExplorerWhenNoneAreNamed() throws Exception {
        new AppRuntime(RuntimeEnvironment.getApplication()).explorers.put("icinet", new ServiceTransport("icinet", "inet"));
        RegistrarService registrar = new RegistrarService();

        // A null list names no explorer; the two calls differ only in the last flag, and the test
        // has no assertion beyond not throwing.
        registrar.applyBatch(0, null, true);
        registrar.applyBatch(0, null, false);
    }
}
