// Stand-in for Firebase Remote Config's ConfigMetadataClient: its preferences, lock and the
// realtime backoff it keeps.
package realtime;

import android.content.SharedPreferences;

import java.util.Date;

public class ConfigMetadata {
    public static final Date NO_BACKOFF = new Date(-1L);

    public final Object lock = new Object();
    public final SharedPreferences preferences;
    public int backoffCount;
    public Date backoffEnd = NO_BACKOFF;

    public ConfigMetadata(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public void setBackoff(int count, Date end) {
        // Only kept in fields here, while Firebase also writes the realtime backoff count and end
        // time to its preferences.
        synchronized (lock) {
            backoffCount = count;
            backoffEnd = end;
        }
    }
}
