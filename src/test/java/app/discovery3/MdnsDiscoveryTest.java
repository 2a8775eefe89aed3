package app.discovery3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Two platforms, each in a JVM of its own (MdnsNode), find each other over mDNS inside a network
 * namespace this test makes: loopback up with multicast on, so nothing leaves the namespace. Needs
 * root and iproute2; without them the test fails.
 */
public class MdnsDiscoveryTest {
    private final String namespace = "smartcast" + ProcessHandle.current().pid();
    private final List<Node> nodes = new ArrayList<Node>();

    /**
     * A running MdnsNode: its "NODE" lines and its command input.
     */
    final class Node {
        final Process process;
        final List<String> lines = new ArrayList<String>();
        final PrintWriter commands;

        Node(String role) throws IOException {
            process = new ProcessBuilder("ip", "netns", "exec", namespace,
                    System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
                    "-Drobolectric.usePreinstrumentedJars=false", "-Dnode.role=" + role,
                    "org.junit.runner.JUnitCore", MdnsNode.class.getName())
                    .redirectErrorStream(true).start();
            commands = new PrintWriter(process.getOutputStream(), true);
            Thread reader = new Thread(() -> {
                try (BufferedReader output = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                    for (String line = output.readLine(); line != null; line = output.readLine()) {
                        // JUnit's progress dot may come first on the line.
                        if (line.contains("NODE ")) {
                            synchronized (this) {
                                lines.add(line.substring(line.indexOf("NODE ") + 5));
                                notifyAll();
                            }
                        } else if (line.contains("Exception") || line.startsWith("Tests run")) {
                            System.out.println(role + ": " + line);
                        }
                    }
                } catch (IOException ignored) {
                }
            });
            reader.setDaemon(true);
            reader.start();
            nodes.add(this);
        }

        /**
         * The first line not taken yet that starts with prefix; waits up to 90 s for one.
         */
        synchronized String expect(String prefix) throws InterruptedException {
            long end = System.currentTimeMillis() + 90000;
            while (true) {
                for (String line : lines) {
                    if (line.startsWith(prefix)) {
                        lines.remove(line);
                        return line;
                    }
                }
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    throw new AssertionError("no \"" + prefix + "\" line in time; lines: " + lines);
                }
                wait(left);
            }
        }
    }

    private static void run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes());
        assertEquals(String.join(" ", command) + " failed (network namespaces need root and iproute2): " + output,
                0, process.waitFor());
    }

    @Before
    public void makeNamespace() throws Exception {
        run("ip", "netns", "add", namespace);
        run("ip", "netns", "exec", namespace, "ip", "link", "set", "lo", "up");
        run("ip", "netns", "exec", namespace, "ip", "link", "set", "lo", "multicast", "on");
    }

    @After
    public void deleteNamespace() throws Exception {
        for (Node node : nodes) {
            node.process.destroyForcibly().waitFor();
        }
        run("ip", "netns", "delete", namespace);
    }

    @Test
    public void nodesFindEachOthersServiceAndSeeItLostAfterOneStops() throws Exception {
        Node tv = new Node("tv");
        String tvUuid = tv.expect("STARTED ").substring(8);
        Node phone = new Node("phone");
        assertNotNull(phone.expect("STARTED "));

        assertEquals("FOUND " + tvUuid, phone.expect("FOUND "));
        assertEquals("ENDPOINTS [" + tvUuid + "]", phone.expect("ENDPOINTS [" + tvUuid));

        tv.commands.println("stop");
        tv.expect("STOPPED");
        tv.process.waitFor(30, TimeUnit.SECONDS);
        phone.commands.println("refresh");
        assertEquals("LOST " + tvUuid, phone.expect("LOST "));
        phone.commands.println("stop");
        phone.expect("STOPPED");
    }
}
