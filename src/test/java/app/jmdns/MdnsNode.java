package app.jmdns;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.devicedb.DiscoveryUtils;
import app.devicedb.ServiceDescription;
import app.player.PlayerDevice;
import app.player.PlayerRegistry;
import app.player.RegistrarListenerAdapter;
import app.server.worker.ServiceConfig;
import app.server.worker.WpServer;
import codecutil.CallCodec;
import rpc.Processor;
import runtime.AppRuntime;
import runtime.BaseService;
import runtime.EndpointSubscriber;

/**
 * One node of MdnsDiscoveryTest, run in a JVM of its own inside the test's network namespace:
 * java -cp (test class path) -Dnode.role=tv|phone org.junit.runner.JUnitCore app.jmdns.MdnsNode
 * It starts the platform on 127.0.0.1, prints "NODE ..." lines and obeys the commands it reads
 * ("refresh", "stop"). The tv offers the service test.tv; the phone looks for it as the app's
 * player callback and an endpoint subscriber do.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MdnsNode {
    /**
     * The service the tv offers; it answers no call.
     */
    static final class Offered extends BaseService {
        @Override
        public ServiceDescription getServiceType() {
            ServiceDescription description = new ServiceDescription();
            description.name = "test.tv";
            return description;
        }

        @Override
        public Object getSelf() {
            return this;
        }

        @Override
        public Processor createProxy() {
            return (in, out) -> CallCodec.serve(in, out, new String[0], null);
        }
    }

    static void say(String line) {
        System.out.println("NODE " + line);
        // Flushed at once so the parent sees each line as soon as it is printed, not when a buffer
        // fills.
        System.out.flush();
    }

    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppRuntime runtime = AppRuntime.start(context, "127.0.0.1");
        // Stays empty for the tv; the phone fills it and reuses the same map for every refresh.
        HashMap<String, String> filter = new HashMap<String, String>();
        EndpointSubscriber subscriber = new EndpointSubscriber();
        // Any role other than tv, a missing property included, runs as the phone.
        if ("tv".equals(System.getProperty("node.role"))) {
            new WpServer(new ServiceConfig(new ArrayList(Arrays.asList(new Offered())))).startServer();
        } else {
            PlayerRegistry.listener = new PlayerRegistry.Listener() {
                public void playerDiscovered(PlayerDevice player) {
                    say("FOUND " + player.info.uuid);
                }

                public void playerLost(PlayerDevice player) {
                    say("LOST " + player.info.uuid);
                }
            };
            RegistrarListenerAdapter callback = new RegistrarListenerAdapter("test.tv");
            new WpServer(new ServiceConfig(new ArrayList(Arrays.asList(callback, subscriber)))).startServer();
            // The callback is registered with the registrar only after its server has started.
            runtime.registrar.addGroup(callback.callbackInfo);
            Thread endpoints = new Thread(() -> {
                try {
                    while (true) {
                        // take blocks until the subscriber queues an update; the loop ends only
                        // when the thread is interrupted.
                        say("ENDPOINTS " + subscriber.updates.take());
                    }
                } catch (InterruptedException e) {
                    return;
                }
            });
            // Daemon, so this thread does not keep the JVM alive once run returns.
            endpoints.setDaemon(true);
            endpoints.start();
            filter.put("ServiceIdentifier", "test.tv");
            // Given with an empty value; FilterMatcherTest shows that the key being present is
            // what marks a filter as proximity.
            filter.put("Proximity", "");
            runtime.registrar.eventDispatcher.subscribe(filter, subscriber.callbackInfo);
        }
        // Printed after all setup, so the parent's expect for STARTED returns only once serving
        // and subscribing are in place.
        say("STARTED " + DiscoveryUtils.localUuid());
        BufferedReader commands = new BufferedReader(new InputStreamReader(System.in));
        // Lines other than refresh are ignored; closed input ends the loop like stop.
        for (String line = commands.readLine(); line != null && !line.equals("stop"); line = commands.readLine()) {
            if (line.equals("refresh")) {
                runtime.registrar.eventDispatcher.refreshSearch(filter, subscriber.callbackInfo);
            }
        }
        AppRuntime.stop();
        // Printed only after the runtime has stopped, so the parent's expect on it means shutdown
        // has finished.
        say("STOPPED");
    }
}
