/*
 * Checks that player commands sent through a PlayerDevice reach a TvPlayer served by a WpServer in
 * the same process, and that the player's answers and errors come back to the caller. Each test
 * starts from a fresh setup: a loopback HTTP server holding a four-byte movie, the app runtime,
 * and the TV server with the player as its only service. The client PlayerDevice is made only
 * after the player's service id shows up in the memory server registry. The teardown stops the TV,
 * the media server and the runtime, and clears the channel registry, so the next test builds them
 * all again.
 */
package app.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.sun.net.httpserver.HttpServer;

import app.devicedb.DiscoveryUtils;
import app.server.worker.ServiceConfig;
import app.server.worker.WpServer;
import app.simpleplayer.MediaInfo;
import app.state.PlayerStatus;
import app.transport.MemoryTransportFactory;
import app.util.AppHelper;
import channels.ChannelRegistry;
import com.example.mirroring2024.CastTest;
import runtime.AppRuntime;
import tv.TvPlayer;

/**
 * The player calls reach the stand-in TV's player service, hosted in this process over the memory
 * channel, through the player's own handle and commands.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PlayerControlTest {
    /**
     * Loopback HTTP server whose /movie.mp4 address is handed to the player as the media source.
     */
    private HttpServer media;
    /**
     * Kept so a test can read the player's own state, such as muted, without going through a
     * command.
     */
    private TvPlayer tvPlayer;
    private WpServer tv;
    private PlayerDevice player;

    @Before
    public void start() throws Exception {
        media = serve(new byte[] {1, 2, 3, 4});
        AppRuntime.start(RuntimeEnvironment.getApplication(), null);
        ArrayList services = new ArrayList();
        // The first argument comes back as the media duration: the casting test expects
        // GET_DURATION to give 60000, and the error test seeks to 61000, past it. The player's
        // printed output is thrown away.
        tvPlayer = new TvPlayer(60000, new PrintStream(OutputStream.nullOutputStream()));
        services.add(tvPlayer);
        // The player is the only service the TV server is configured with.
        tv = new WpServer(new ServiceConfig(services));
        tv.startServer();
        // The TV's listener starts on a thread of its own; the calls wait until it listens.
        CastTest.waitFor(() -> MemoryTransportFactory.serverRegistry.servers.containsKey(PlayerRegistry.SERVICE_ID), 10);
        // The client targets the local device, so its calls go to the TV server started above.
        player = new PlayerDevice(DiscoveryUtils.getLocalDevice());
    }

    @After
    public void stop() {
        tv.stopServer();
        media.stop(0);
        AppRuntime.stop();
        // Clears the static registry instance, which otherwise outlives this test in a static
        // field.
        ChannelRegistry.instance = null;
    }

    /**
     * Serves movie at /movie.mp4 on loopback.
     */
    static HttpServer serve(byte[] movie) throws IOException {
        // Port 0 takes any free port; address() reads the chosen port back. A backlog of 0 leaves
        // the queue length to the system.
        HttpServer media = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        media.createContext("/movie.mp4", exchange -> {
            // The response length is exactly the movie's length, 4 bytes in these tests, so the
            // body is sent with a fixed length.
            exchange.sendResponseHeaders(200, movie.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(movie);
            }
        });
        media.start();
        return media;
    }

    private Object call(DeviceOperation operation) throws Exception {
        // The player's error comes back wrapped as the cause of the ExecutionException thrown by
        // get; assertFails relies on this. The 10 s limit stops a lost call from hanging the test.
        return player.submit(operation, "Player call failed").get(10, TimeUnit.SECONDS);
    }

    private String address(String path) {
        return "http://127.0.0.1:" + media.getAddress().getPort() + path;
    }

    @Test
    public void castingCallsReachThePlayer() throws Exception {
        // The source has to be set first: the error test shows that PLAY without a source fails
        // with IllegalStateException.
        call(new DeviceCommand(player, DeviceCommand.SET_MEDIA_SOURCE, new MediaInfo(address("/movie.mp4"), "{\"title\":\"Movie\"}")));
        // The result is read as a MediaInfo and must hold the same source and metadata string that
        // were set.
        MediaInfo playing = (MediaInfo) call(new AppHelper(0));
        assertEquals(address("/movie.mp4"), playing.source);
        assertEquals("{\"title\":\"Movie\"}", playing.metadata);
        assertEquals(60000L, call(new DeviceCommand(player, DeviceCommand.GET_DURATION)));
        call(new DeviceCommand(player, DeviceCommand.SET_VOLUME, 0.8));
        // The volume is read back as a Double and compared with a tolerance of 0, so 0.8 must come
        // back exactly.
        assertEquals(0.8, (Double) call(new DeviceCommand(player, DeviceCommand.GET_VOLUME)), 0);
        call(new DeviceCommand(player, DeviceCommand.SET_MUTE, true));
        // Mute is checked on the TV player's own field rather than through a command.
        assertTrue(tvPlayer.muted);
        call(new DeviceCommand(player, DeviceCommand.PLAY));
        call(new DeviceCommand(player, DeviceCommand.STOP));
        // After PLAY and then STOP, the status state the player reports must be 1.
        assertEquals(1, ((PlayerStatus) call(new DeviceCommand(player, DeviceCommand.GET_STATUS))).state);
    }

    @Test
    public void playerErrorsReachTheCallerByType() throws Exception {
        // No source has been set yet, so PLAY must fail with IllegalStateException.
        assertFails(IllegalStateException.class, new DeviceCommand(player, DeviceCommand.PLAY));
        call(new DeviceCommand(player, DeviceCommand.SET_MEDIA_SOURCE, new MediaInfo(address("/movie.mp4"), null)));
        // The seek goes to 61000, past the 60000 duration the player was built with, and must fail
        // with IllegalArgumentException.
        assertFails(IllegalArgumentException.class, new SeekCommand(61000));
        // The volume 1.5 must fail, while 0.8 succeeds in the casting test.
        assertFails(IllegalArgumentException.class, new DeviceCommand(player, DeviceCommand.SET_VOLUME, 1.5));
    }

    /**
     * Passes only if the call fails and the cause class is exactly type; a subclass fails
     * assertEquals, and a call that succeeds throws AssertionError.
     */
    private void assertFails(Class<? extends Throwable> type, DeviceOperation operation) throws Exception {
        try {
            call(operation);
        } catch (ExecutionException e) {
            assertEquals(type, e.getCause().getClass());
            return;
        }
        throw new AssertionError("the call succeeded");
    }
}
