// Stand-in for Crashlytics' BreadcrumbSource.
package breadcrumbs;

import crashlog.BreadcrumbSink;

public interface BreadcrumbProvider {
    void registerEventReceiver(BreadcrumbSink sink);
}
