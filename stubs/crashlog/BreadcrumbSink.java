// Stand-in for Crashlytics' breadcrumb handler, which writes breadcrumbs to the crash core's log.
package crashlog;

public class BreadcrumbSink {
    public final CrashCore core;

    public BreadcrumbSink(CrashCore core) {
        this.core = core;
    }
}
