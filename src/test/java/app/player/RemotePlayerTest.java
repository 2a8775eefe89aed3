package app.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;

import app.jmdns.NetworkNamespace;
import com.example.mirroring2024.CastNode;

/**
 * The phone (PhoneNode, or the app itself: CastNode) finds the stand-in TV (tv.TvMain) over mDNS and controls its player, each
 * in a JVM of its own inside a network namespace this test makes (NetworkNamespace).
 */
public class RemotePlayerTest {
    /**
     * The rule's name argument is passed to NetworkNamespace; the rule also keeps the started
     * processes in order, which the tests index into.
     */
    @Rule
    public final NetworkNamespace namespace = new NetworkNamespace("smartcastplayer");

    /**
     * Starts a JVM on the test class path inside the namespace; its output lines are collected.
     */
    private List<String> start(List<String> lines, String... args) throws IOException {
        namespace.start(lines::add, args);
        // The list is returned so a caller can start a process and keep its lines in one
        // expression.
        return lines;
    }

    /**
     * The rest of the first line holding prefix, waiting for it up to 90 s.
     */
    private static String find(List<String> lines, String prefix) throws InterruptedException {
        // 900 rounds of 100 ms give the 90 s limit.
        for (int i = 0; i < 900; i++) {
            // Other threads keep adding lines, so each pass searches a copy.
            for (String line : new ArrayList<String>(lines)) {
                if (line.contains(prefix)) {
                    // Only the text after the prefix is returned. For example, "TV STARTED abc"
                    // with prefix "TV STARTED " gives "abc".
                    return line.substring(line.indexOf(prefix) + prefix.length());
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no \"" + prefix + "\" line in time: " + lines);
    }

    /**
     * The rest of each line holding prefix.
     */
    private static List<String> all(List<String> lines, String prefix) {
        // Unlike find, this does not wait; it takes the lines seen so far, in order.
        List<String> found = new ArrayList<String>();
        for (String line : new ArrayList<String>(lines)) {
            if (line.contains(prefix)) {
                found.add(line.substring(line.indexOf(prefix) + prefix.length()));
            }
        }
        return found;
    }

    @Test
    public void phoneFindsTheTvAndControlsItsPlayer() throws Exception {
        List<String> tv = start(Collections.synchronizedList(new ArrayList<String>()), "tv.TvMain");
        // The UUID the TV prints is passed to the phone JVM as the tv.uuid system property.
        String uuid = find(tv, "TV STARTED ");
        List<String> phoneLines = Collections.synchronizedList(new ArrayList<String>());
        start(phoneLines, "-Dtv.uuid=" + uuid, "org.junit.runner.JUnitCore", PhoneNode.class.getName());
        // Index 1 is the second process started in the namespace, after the TV at index 0.
        Process phone = namespace.processes.get(1);
        assertTrue("phone still running: " + phoneLines, phone.waitFor(240, TimeUnit.SECONDS));
        // The phone's output is added to the message so a failed run shows what it printed.
        assertEquals("phone failed: " + String.join("\n", phoneLines), 0, phone.exitValue());
        // The rest of the phone's "PHONE SERVED " line must match the rest of the TV's "TV FETCHED
        // " line.
        assertEquals(find(phoneLines, "PHONE SERVED "), find(tv, "TV FETCHED "));
    }

    @Test
    public void theAppCastsAPhotoAndAVideoThatTheTvFetchesPlaysPausesAndSeeks() throws Exception {
        List<String> tv = start(Collections.synchronizedList(new ArrayList<String>()), "tv.TvMain");
        find(tv, "TV STARTED ");
        List<String> appLines = Collections.synchronizedList(new ArrayList<String>());
        start(appLines, "org.junit.runner.JUnitCore", CastNode.class.getName());
        Process app = namespace.processes.get(1);
        assertTrue("app still running: " + appLines, app.waitFor(300, TimeUnit.SECONDS));
        assertEquals("app failed: " + String.join("\n", appLines), 0, app.exitValue());
        // The app prints its final position in ms; the TV must report being paused at that same
        // position.
        long position = Long.parseLong(find(appLines, "APP POSITION "));
        find(tv, "TV STATUS PAUSED " + position);
        // Each "APP CAST " line (byte count, SHA-256 and address) must match a "TV FETCHED " line,
        // in the same order.
        assertEquals(all(appLines, "APP CAST "), all(tv, "TV FETCHED "));
        // Each media is loaded and played; the video is then paused and sought 5 s further on.
        assertEquals(List.of("PAUSED 0", "PLAYING 0", "PAUSED 0", "PLAYING 0", "PAUSED " + (position - 5000),
                "PAUSED " + position), all(tv, "TV STATUS "));
    }
}
