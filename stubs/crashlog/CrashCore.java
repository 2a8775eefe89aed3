// Stand-in for Crashlytics' CrashlyticsCore: its start time and controller.
package crashlog;

public class CrashCore {
    public final long startTime;
    public final CrashController controller;

    public CrashCore(long startTime, CrashController controller) {
        this.startTime = startTime;
        this.controller = controller;
    }
}
