/*
 * JUnit rule that creates a network namespace with ip before each test, runs child JVMs inside it
 * through ip netns exec, and afterwards kills them and deletes the namespace. Every started
 * process is recorded in processes so after can destroy it. Each child's merged standard output
 * and error is fed line by line to a caller's consumer on a daemon thread.
 */
package app.jmdns;

import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import org.junit.rules.ExternalResource;

/**
 * A network namespace a test makes for itself (loopback up with multicast on, so nothing leaves
 * it) and the JVMs it starts in it on the test class path; both are gone after the test. Needs root
 * and iproute2; without them the test fails.
 */
public final class NetworkNamespace extends ExternalResource {
    public final String name;
    public final List<Process> processes = new ArrayList<Process>();

    public NetworkNamespace(String prefix) {
        // Appending the pid gives, for example, smartcast4242, so concurrent test JVMs don't
        // collide on the name.
        this.name = prefix + ProcessHandle.current().pid();
    }

    private static void run(String... command) throws Exception {
        // Standard error is merged so a failing command's message ends up in the assertion text.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        // Output is read fully before waitFor, so a command with much output can't block on a full
        // pipe.
        String output = new String(process.getInputStream().readAllBytes());
        assertEquals(String.join(" ", command) + " failed (network namespaces need root and iproute2): " + output,
                0, process.waitFor());
    }

    @Override
    protected void before() throws Exception {
        run("ip", "netns", "add", name);
        // Loopback starts down in a new namespace, so it is brought up and given multicast for
        // mDNS to run on it.
        run("ip", "netns", "exec", name, "ip", "link", "set", "lo", "up");
        run("ip", "netns", "exec", name, "ip", "link", "set", "lo", "multicast", "on");
    }

    @Override
    protected void after() {
        try {
            for (Process process : processes) {
                // Each process is killed and waited for before the namespace is deleted.
                process.destroyForcibly().waitFor();
            }
            run("ip", "netns", "delete", name);
        } catch (Exception e) {
            // after cannot throw checked exceptions, so any failure here is rethrown as an
            // AssertionError.
            throw new AssertionError(e);
        }
    }

    /**
     * Starts a JVM with these arguments in the namespace; each line of its output goes to lines.
     */
    public Process start(Consumer<String> lines, String... args) throws IOException {
        // The child uses this JVM's java binary and class path, and Robolectric's preinstrumented
        // jars are turned off.
        List<String> command = new ArrayList<String>(List.of("ip", "netns", "exec", name,
                System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
                "-Drobolectric.usePreinstrumentedJars=false"));
        Collections.addAll(command, args);
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        // Recorded before anything else can fail, so after still kills it.
        processes.add(process);
        Thread reader = new Thread(() -> {
            try (BufferedReader output = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                // Reading ends at end of output, which comes when the process exits; an
                // IOException from a killed process is ignored.
                for (String line = output.readLine(); line != null; line = output.readLine()) {
                    lines.accept(line);
                }
            } catch (IOException ignored) {
            }
        });
        // Daemon, so a reader still blocked on output never keeps the test JVM alive.
        reader.setDaemon(true);
        reader.start();
        return process;
    }
}
