package app.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.example.mirroring2024.CastNode;

/**
 * The phone (PhoneNode, or the app itself: CastNode) finds the stand-in TV (tv.TvMain) over mDNS and controls its player, each
 * in a JVM of its own inside a network namespace this test makes: loopback up with multicast on,
 * so nothing leaves the namespace. Needs root and iproute2; without them the test fails.
 */
public class RemotePlayerTest {
    private final String namespace = "smartcastplayer" + ProcessHandle.current().pid();
    private final List<Process> processes = new ArrayList<Process>();

    private static String run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes());
        assertEquals(String.join(" ", command) + " failed (network namespaces need root and iproute2): " + output,
                0, process.waitFor());
        return output;
    }

    @Before
    public void makeNamespace() throws Exception {
        run("ip", "netns", "add", namespace);
        run("ip", "netns", "exec", namespace, "ip", "link", "set", "lo", "up");
        run("ip", "netns", "exec", namespace, "ip", "link", "set", "lo", "multicast", "on");
    }

    @After
    public void deleteNamespace() throws Exception {
        for (Process process : processes) {
            process.destroyForcibly().waitFor();
        }
        run("ip", "netns", "delete", namespace);
    }

    /**
     * Starts a JVM on the test class path inside the namespace; its output lines are collected.
     */
    private List<String> start(List<String> lines, String... args) throws IOException {
        List<String> command = new ArrayList<String>(List.of("ip", "netns", "exec", namespace,
                System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
                "-Drobolectric.usePreinstrumentedJars=false"));
        Collections.addAll(command, args);
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        processes.add(process);
        Thread reader = new Thread(() -> {
            try (BufferedReader output = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                for (String line = output.readLine(); line != null; line = output.readLine()) {
                    lines.add(line);
                }
            } catch (IOException ignored) {
            }
        });
        reader.setDaemon(true);
        reader.start();
        return lines;
    }

    /**
     * The rest of the first line holding prefix, waiting for it up to 90 s.
     */
    private static String find(List<String> lines, String prefix) throws InterruptedException {
        for (int i = 0; i < 900; i++) {
            for (String line : new ArrayList<String>(lines)) {
                if (line.contains(prefix)) {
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
        String uuid = find(tv, "TV STARTED ");
        List<String> phoneLines = Collections.synchronizedList(new ArrayList<String>());
        start(phoneLines, "-Dtv.uuid=" + uuid, "org.junit.runner.JUnitCore", PhoneNode.class.getName());
        Process phone = processes.get(1);
        assertTrue("phone still running: " + phoneLines, phone.waitFor(240, TimeUnit.SECONDS));
        assertEquals("phone failed: " + String.join("\n", phoneLines), 0, phone.exitValue());
        assertEquals(find(phoneLines, "PHONE SERVED "), find(tv, "TV FETCHED "));
    }

    @Test
    public void theAppCastsAPhotoAndAVideoThatTheTvFetchesPlaysPausesAndSeeks() throws Exception {
        List<String> tv = start(Collections.synchronizedList(new ArrayList<String>()), "tv.TvMain");
        find(tv, "TV STARTED ");
        List<String> appLines = Collections.synchronizedList(new ArrayList<String>());
        start(appLines, "org.junit.runner.JUnitCore", CastNode.class.getName());
        Process app = processes.get(1);
        assertTrue("app still running: " + appLines, app.waitFor(300, TimeUnit.SECONDS));
        assertEquals("app failed: " + String.join("\n", appLines), 0, app.exitValue());
        long position = Long.parseLong(find(appLines, "APP POSITION "));
        find(tv, "TV STATUS PAUSED " + position);
        assertEquals(all(appLines, "APP CAST "), all(tv, "TV FETCHED "));
        // Each media is loaded and played; the video is then paused and sought 5 s further on.
        assertEquals(List.of("PAUSED 0", "PLAYING 0", "PAUSED 0", "PLAYING 0", "PAUSED " + (position - 5000),
                "PAUSED " + position), all(tv, "TV STATUS "));
    }
}
