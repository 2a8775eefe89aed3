package app.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.sun.net.httpserver.HttpServer;

import app.dispatch.MultiHandler;
import app.simpleplayer.MediaInfo;
import app.state.PlayerStatus;
import app.util.AppHelper;
import runtime.AppRuntime;

/**
 * The phone side of RemotePlayerTest, run in a JVM of its own inside the test's network namespace
 * beside the stand-in TV: java -cp (test class path) org.junit.runner.JUnitCore app.player.PhoneNode
 * It starts the platform and the player side on 127.0.0.1, waits for the TV's player, serves a
 * media file on loopback and drives the player; it prints "PHONE SERVED bytes sha-256 address".
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PhoneNode {
    private PlayerDevice tv;

    private Object call(DeviceOperation operation) throws Exception {
        // Every operation goes through the tv's submit and is waited on for at most 30 s; a
        // failure comes out of get as ExecutionException.
        return tv.submit(operation, "Player call failed").get(30, TimeUnit.SECONDS);
    }

    private int state() throws Exception {
        return ((PlayerStatus) call(new DeviceCommand(tv, DeviceCommand.GET_STATUS))).state;
    }

    @Test
    public void findsAndControlsTheTv() throws Exception {
        byte[] movie = new byte[300000];
        for (int i = 0; i < movie.length; i++) {
            // Fixed contents, so the checksum is the same on every run: byte 1 is 31, and byte
            // 1000 is 31001 cut to its low 8 bits, 25.
            movie[i] = (byte) (i * 31 + i / 1000);
        }
        HttpServer media = PlayerControlTest.serve(movie);
        String server = "http://127.0.0.1:" + media.getAddress().getPort();
        String address = server + "/movie.mp4";

        AppRuntime.start(RuntimeEnvironment.getApplication(), "127.0.0.1");
        LinkedBlockingQueue<PlayerDevice> found = new LinkedBlockingQueue<PlayerDevice>();
        PlayerRegistry.start(new PlayerRegistry.Listener() {
            public void playerDiscovered(PlayerDevice player) {
                found.add(player);
            }

            public void playerLost(PlayerDevice player) {
            }
        });
        tv = found.poll(90, TimeUnit.SECONDS);
        assertNotNull("no player found", tv);
        assertEquals(System.getProperty("tv.uuid"), tv.info.uuid);
        assertEquals("Stand-in TV", tv.info.friendlyName);
        LinkedBlockingQueue<String> pushed = new LinkedBlockingQueue<String>();
        // The listener is registered and confirmed before any command, so no push from the load is
        // missed.
        tv.addStatusListener((status, position) -> pushed.add(status.state + " " + position)).get(30, TimeUnit.SECONDS);

        try {
            call(new DeviceCommand(tv, DeviceCommand.SET_MEDIA_SOURCE, new MediaInfo(server + "/missing.mp4", null)));
            throw new AssertionError("a missing media was loaded");
        } catch (ExecutionException e) {
            assertTrue(e.getCause() instanceof IOException);
            // The 404 is on the cause of the IOException, two levels below the ExecutionException.
            assertTrue(e.getCause().getCause().getMessage().endsWith("HTTP 404"));
        }
        call(new DeviceCommand(tv, DeviceCommand.SET_MEDIA_SOURCE, new MediaInfo(address, null)));
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        StringBuilder hex = new StringBuilder();
        for (byte b : digest.digest(movie)) {
            // For a byte argument %02x prints its unsigned value, so -1 gives ff without masking.
            hex.append(String.format("%02x", b));
        }
        // Size, SHA-256 hex and URL, space-separated, printed only after the real file loaded.
        System.out.println("PHONE SERVED " + movie.length + " " + hex + " " + address);

        call(new DeviceCommand(tv, DeviceCommand.PLAY));
        // The states asserted here, 2 then 3, are the values the pushes below are matched against.
        assertEquals(2, state());
        call(new AppHelper(1));
        assertEquals(3, state());
        call(new SeekCommand(30000));
        // The position read back equals the 30000 just sought.
        assertEquals(30000L, call(new MultiHandler(tv, 0)));
        // Each push comes on its own connection, so they may be served in any order: the load,
        // the play, the pause (at the position then) and the seek.
        List<String> pushes = new ArrayList<String>();
        // Four pushes are awaited, but containsAll checks only three values, so the fourth may
        // repeat one of them.
        for (int i = 0; i < 4; i++) {
            pushes.add(pushed.poll(30, TimeUnit.SECONDS));
        }
        // poll returns null on a 30 s timeout, so any missing push fails here.
        assertFalse(pushes.toString(), pushes.contains(null));
        assertTrue(pushes.toString(), pushes.containsAll(List.of("3 0", "2 0", "3 30000")));

        AppRuntime.stop();
        media.stop(0);
    }
}
