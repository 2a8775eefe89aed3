// Stand-in for Firebase Remote Config's ConfigFetchHandler. Remote config answers its defaults
// here, so a fetch never goes out: fetchIfNeeded hands back the task it was chained on.
package realtime;

import java.util.Map;

public class FetchHandler {
    public final ConfigMetadata metadata;

    public FetchHandler(ConfigMetadata metadata) {
        this.metadata = metadata;
    }

    public Object fetchIfNeeded(long minimumFetchIntervalSeconds, Object previousTask, Map headers) {
        return previousTask;
    }
}
