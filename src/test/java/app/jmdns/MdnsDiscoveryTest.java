/*
 * Starts two MdnsNode JVMs, a tv and a phone, in a fresh network namespace and follows their NODE
 * output lines. The tv is started first and its STARTED line gives its uuid; the phone must then
 * report FOUND and ENDPOINTS for that uuid. The tv is stopped and its process awaited, the phone
 * is told to refresh and must report LOST for the tv, and then the phone is stopped. Node.expect
 * removes each line it returns, so one line can't satisfy two expects.
 */
package app.jmdns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;

/**
 * Two platforms, each in a JVM of its own (MdnsNode), find each other over mDNS inside a network
 * namespace this test makes.
 */
public class MdnsDiscoveryTest {
    @Rule
    public final NetworkNamespace namespace = new NetworkNamespace("smartcast");

    /**
     * A running MdnsNode: its "NODE" lines and its command input.
     */
    final class Node {
        final Process process;
        final List<String> lines = new ArrayList<String>();
        final PrintWriter commands;

        Node(String role) throws IOException {
            // Runs on the namespace's reader thread; in a lambda this is the Node, so lines are
            // added under the same lock expect waits on.
            process = namespace.start(line -> {
                // JUnit's progress dot may come first on the line.
                if (line.contains("NODE ")) {
                    synchronized (this) {
                        // Keeps only the text after the NODE prefix and its space, for example
                        // STARTED followed by the uuid.
                        lines.add(line.substring(line.indexOf("NODE ") + 5));
                        notifyAll();
                    }
                } else if (line.contains("Exception") || line.startsWith("Tests run")) {
                    // Other output is dropped unless it looks like a failure or the JUnit summary,
                    // which are echoed with the role.
                    System.out.println(role + ": " + line);
                }
            }, "-Dnode.role=" + role, "org.junit.runner.JUnitCore", MdnsNode.class.getName());
            // Autoflush on println sends each command to the child right away.
            commands = new PrintWriter(process.getOutputStream(), true);
        }

        /**
         * The first line not taken yet that starts with prefix; waits up to 90 s for one.
         */
        synchronized String expect(String prefix) throws InterruptedException {
            long end = System.currentTimeMillis() + 90000;
            while (true) {
                for (String line : lines) {
                    if (line.startsWith(prefix)) {
                        // The method returns right after removing, so the loop does not go on over
                        // the changed list.
                        lines.remove(line);
                        return line;
                    }
                }
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    throw new AssertionError("no \"" + prefix + "\" line in time; lines: " + lines);
                }
                // wait releases the lock so the reader thread can add lines; after a wake-up the
                // list is scanned again and the time left recomputed.
                wait(left);
            }
        }
    }

    @Test
    public void nodesFindEachOthersServiceAndSeeItLostAfterOneStops() throws Exception {
        Node tv = new Node("tv");
        // substring(8) drops the 8 characters of STARTED and its space, leaving the uuid.
        String tvUuid = tv.expect("STARTED ").substring(8);
        // The phone starts only after the tv has reported STARTED.
        Node phone = new Node("phone");
        assertNotNull(phone.expect("STARTED "));

        assertEquals("FOUND " + tvUuid, phone.expect("FOUND "));
        assertEquals("ENDPOINTS [" + tvUuid + "]", phone.expect("ENDPOINTS [" + tvUuid));

        tv.commands.println("stop");
        tv.expect("STOPPED");
        // Waits up to 30 s for the tv JVM to exit before the phone is asked to search again; the
        // result is not checked.
        tv.process.waitFor(30, TimeUnit.SECONDS);
        phone.commands.println("refresh");
        assertEquals("LOST " + tvUuid, phone.expect("LOST "));
        phone.commands.println("stop");
        phone.expect("STOPPED");
    }
}
