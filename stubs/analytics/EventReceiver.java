// Stand-in for Crashlytics' AnalyticsEventReceiver (Firebase Analytics events turned into breadcrumbs).
package analytics;

import android.os.Bundle;

public interface EventReceiver {
    void logAnalyticsEvent(Bundle params, String name);
}
