/*
 * main turns off Robolectric's preinstrumented jars unless that property was given, then has
 * JUnitCore run the one test. That test passes the application, the tv.name and tv.duration
 * settings, and the process's stdin and stdout to StandInTv.run.
 */
package tv;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The stand-in TV's program (tv.StandInTv in stubs/). Android's classes run only under
 * Robolectric, so main has JUnit run this class, whose one test runs the TV until "stop" or the end
 * of its input. Settings: tv.name (the friendly name), tv.duration (ms every media lasts).
 * Run inside a network namespace (README): java -cp (test class path) tv.TvMain
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TvMain {
    public static void main(String[] args) {
        // Set only when absent, so a -D on the command line wins.
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        JUnitCore.main(TvMain.class.getName());
    }

    @Test
    public void run() throws Exception {
        // tv.duration falls back to 60000 ms when it is missing or not a number.
        StandInTv.run(RuntimeEnvironment.getApplication(), System.getProperty("tv.name", "Stand-in TV"),
                Long.getLong("tv.duration", 60000), new BufferedReader(new InputStreamReader(System.in)), System.out);
    }
}
