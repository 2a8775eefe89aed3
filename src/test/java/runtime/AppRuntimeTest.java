/*
 * Robolectric tests of the app runtime and its RPC plumbing over the in-process "memory"
 * transport. One test fills a WpServer's listener pool with a blocked task and expects
 * TransportListener.executeWithRetry to throw RejectedExecutionException rather than hand off a
 * ConnectionWorker. The other starts AppRuntime and reaches its registrar, device manager and
 * endpoint discovery service through Connection clients. It hosts its own callbacks on a second
 * WpServer and follows a reported TV through to the player callback and the endpoint subscriber,
 * including a subscriber connection that drops once. AppRuntime, ChannelRegistry and
 * PlayerRegistry keep static state, which the @After method clears between tests.
 */
package runtime;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import app.devicedb.Device;
import app.devicedb.DeviceServices;
import app.devicedb.DeviceStore;
import app.devicedb.DiscoveryService;
import app.devicedb.DiscoveryUtils;
import app.devicedb.Route;
import app.devicedb.ServiceClient;
import app.devicedb.ServiceDescription;
import app.discovery.ServiceTransport;
import app.player.PlayerDevice;
import app.player.PlayerRegistry;
import app.player.RegistrarListenerAdapter;
import app.server.worker.ConnectionWorker;
import app.server.worker.ServiceConfig;
import app.server.worker.TransportListener;
import app.server.worker.WpServer;
import app.connection.Connection;
import channels.ChannelRegistry;
import codecutil.WireClient;
import rpc.ClientFactory;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AppRuntimeTest {
    /**
     * Runs after every test, even a failed one, so one test's running services and player listener
     * never reach the next.
     */
    @After
    public void stop() {
        AppRuntime.stop();
        ChannelRegistry.instance = null;
        PlayerRegistry.listener = null;
    }

    /**
     * Opens a client to the service named sid over the memory transport. The description carries
     * only the name, and the factory decides the client type, which callers cast to.
     */
    private static Object connect(String sid, ClientFactory factory) throws Exception {
        ServiceDescription description = new ServiceDescription();
        description.name = sid;
        return new Connection(description, factory).connect("memory", 5000, null);
    }

    private static List<String> names(List services) {
        List<String> names = new ArrayList<String>();
        for (Object service : services) {
            names.add(((ServiceDescription) service).name);
        }
        return names;
    }

    @Test
    public void aConnectionThatAFullPoolNeverRunsIsRefused() throws Exception {
        WpServer server = new WpServer(new ServiceConfig(new ArrayList()));
        // The task below waits on busy until the finally block, so the pool set up by init(1,
        // true) stays occupied for the whole attempt.
        server.listenerExecutor.init(1, true);
        CountDownLatch busy = new CountDownLatch(1);
        server.listenerExecutor.execute(() -> {
            try {
                busy.await();
            } catch (InterruptedException e) {
            }
        });
        TransportListener listener = new TransportListener(server, null, "test.svc", "memory");
        try {
            // Reaching the next line means a worker that could not run was accepted; the expected
            // RejectedExecutionException is caught and ignored below.
            listener.executeWithRetry(new ConnectionWorker(listener, "test.svc", null, null));
            throw new AssertionError("a worker that never ran was handed off");
        } catch (RejectedExecutionException e) {
        } finally {
            // Releases the blocked task before shutdown so that shutdown can finish and no pool
            // thread outlives the test.
            busy.countDown();
            server.listenerExecutor.shutdown(1000, 1000);
        }
    }

    @Test
    public void hostedServicesAnswerOverTheMemoryChannel() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The explorer that reports devices this one learns of through a connection on inet.
        new AppRuntime(context).explorers.put("icinet", new ServiceTransport("icinet", "inet"));
        AppRuntime.start(context, null);
        DeviceStore registrar = (DeviceStore) connect(DiscoveryUtils.REGISTRAR_SID, WireClient.of(DeviceStore.class, DeviceStore.CALLS));
        // A freshly started runtime already lists the device manager among the registrar's groups.
        assertTrue(names(registrar.listGroups()).contains(DiscoveryUtils.DEVICE_MANAGER_SID));
        ServiceDescription local = new ServiceDescription();
        local.name = "test.local";
        registrar.mergeItem(local, Arrays.asList("memory"));
        assertTrue(names(registrar.listDevices(DiscoveryUtils.getLocalDevice())).contains("test.local"));

        // The app's player callback and an endpoint subscriber, each hosted by a WpServer of its own,
        // hear of the services added from now on.
        BlockingQueue<PlayerDevice> players = new LinkedBlockingQueue<PlayerDevice>();
        // Collects discovered players for the poll after the TV reports; playerLost is not
        // exercised.
        PlayerRegistry.listener = new PlayerRegistry.Listener() {
            public void playerDiscovered(PlayerDevice player) {
                players.add(player);
            }

            public void playerLost(PlayerDevice player) {
            }
        };
        RegistrarListenerAdapter callback = new RegistrarListenerAdapter("test.player");
        EndpointSubscriber subscriber = new EndpointSubscriber();
        WpServer callbacks = new WpServer(new ServiceConfig(new ArrayList(Arrays.asList(callback, subscriber))));
        // Started before either callback's callbackInfo is handed to the registrar or the endpoint
        // service, so their calls have a server to reach.
        callbacks.startServer();
        registrar.addGroup(callback.callbackInfo);
        HashMap<String, String> filter = new HashMap<String, String>();
        filter.put("ServiceIdentifier", "test.player");
        DiscoveryService endpoints = (DiscoveryService) connect("amzn.endpoint", WireClient.of(DiscoveryService.class, DiscoveryService.CALLS));
        endpoints.subscribe(filter, subscriber.callbackInfo);
        // The first update after subscribing lists no device, since no TV is known yet.
        assertEquals(Arrays.asList(), subscriber.updates.poll(10, SECONDS));

        // A TV tells this device's device manager of its player service.
        Device tv = new Device();
        tv.uuid = "tv-1";
        Route route = new Route();
        route.setIpv4("127.0.0.1");
        route.setPort(9);
        tv.putRoute(route, "inet");
        ServiceDescription player = new ServiceDescription();
        player.name = "test.player";
        ServiceClient deviceManager = (ServiceClient) connect(DiscoveryUtils.DEVICE_MANAGER_SID, p -> new ServiceClient(p, p));
        DeviceServices answer = deviceManager.exchangeDeviceServices(new DeviceServices(tv, Arrays.asList(player)), "icinet");

        assertTrue(names(answer.services).contains(DiscoveryUtils.DEVICE_MANAGER_SID));
        // One report reaches both listeners: the player callback gets tv-1, and the subscriber
        // gets exactly [tv-1], each within 10 s.
        assertEquals("tv-1", players.poll(10, SECONDS).info.uuid);
        assertEquals(Arrays.asList("tv-1"), subscriber.updates.poll(10, SECONDS));

        // The subscriber hangs up after the next update, so the one after it fails once and goes
        // out again on a fresh connection: it arrives, and no failure is reported for it.
        subscriber.hangUp = true;
        // tv-2's update closes the subscriber's connection after it is read, tv-3's first delivery
        // then fails and is resent, and tv-4 checks that delivery carries on; contains lets an
        // update list other devices too.
        for (String uuid : Arrays.asList("tv-2", "tv-3", "tv-4")) {
            tv.uuid = uuid;
            deviceManager.exchangeDeviceServices(new DeviceServices(tv, Arrays.asList(player)), "icinet");
            assertTrue(subscriber.updates.poll(10, SECONDS).contains(uuid));
        }
        // A resent delivery must not be logged as a failure; using the message as the assertion
        // text shows it when the check fails.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EndpointDiscoveryService")) {
            assertFalse(item.msg, item.msg.startsWith("Callback unreachable"));
        }
        callbacks.stopServer();
    }
}
