// Stand-in for Crashlytics' CrashlyticsController: its background worker and the log it keeps.
// Crash reporting is not used here, so the log stays in memory.
package crashlog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CrashController {
    public final ExecutorService backgroundWorker = Executors.newSingleThreadExecutor();
    public final List<String> log = new ArrayList<>();
}
