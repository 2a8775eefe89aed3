// Stands in for a TV (a device, not rebuilt here): a second node of the project's own discovery
// SDK that offers the player service (TvPlayer). It starts the platform on 127.0.0.1 (inside a
// network namespace, mDNS announces it there), hosts its player, tells on report what it does
// ("TV STARTED uuid", "TV FETCHED ...", "TV STATUS ..."), and stops at "stop" or at the end of its
// commands. Android's classes run only under Robolectric, so tv.TvMain (src/test/java) starts it.
package tv;

import android.content.Context;

import java.io.BufferedReader;
import java.io.PrintStream;
import java.util.ArrayList;

import app.devicedb.DiscoveryUtils;
import app.server.worker.ServiceConfig;
import app.server.worker.WpServer;
import runtime.AppRuntime;

public final class StandInTv {
    private StandInTv() {
    }

    public static void run(Context context, String name, long mediaDuration, BufferedReader commands, PrintStream report)
            throws Exception {
        DiscoveryUtils.getLocalDevice().friendlyName = name;
        AppRuntime.start(context, "127.0.0.1");
        ArrayList services = new ArrayList();
        services.add(new TvPlayer(mediaDuration, report));
        WpServer server = new WpServer(new ServiceConfig(services));
        server.startServer();
        report.println("TV STARTED " + DiscoveryUtils.localUuid());
        for (String line = commands.readLine(); line != null && !line.equals("stop"); line = commands.readLine()) {
            // no other command
        }
        server.stopServer();
        AppRuntime.stop();
        report.println("TV STOPPED");
    }
}
