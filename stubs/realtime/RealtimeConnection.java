// Stand-in for Firebase Remote Config's realtime HTTP client (ConfigRealtimeHttpClient) as the
// connection callback in TaskDispatcher drives it. No realtime backend is reached here.
package realtime;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.Date;

public class RealtimeConnection {
    public interface Clock {
        long currentTimeMillis();
    }

    public interface AutoFetch {
        void listenForNotifications();
    }

    public boolean connectionRunning;
    public int retriesRemaining;
    public final ConfigMetadata metadata;
    public final Clock clock;

    public RealtimeConnection(ConfigMetadata metadata, Clock clock) {
        this.metadata = metadata;
        this.clock = clock;
    }

    // Reads nothing from the stream: no config update is ever pushed here.
    public AutoFetch startAutoFetch(HttpURLConnection connection) {
        return () -> { };
    }

    public void recordFailedConnection(Date failedAt) {
        // Sets the backoff end to the failure time itself, while Firebase adds a randomized
        // backoff to it that grows with the failure count.
        metadata.setBackoff(metadata.backoffCount + 1, failedAt);
    }

    // No config-update listener is registered here, so there is no one to tell.
    public void reportConnectionError() {
    }

    // No realtime backend is reached here: a retry only uses up one of the remaining ones.
    public void retryWhenBackoffEnds() {
        if (retriesRemaining > 0) {
            retriesRemaining--;
        }
    }

    public static void closeConnection(HttpURLConnection connection) {
        if (connection != null) {
            connection.disconnect();
        }
    }

    public static boolean isRetryableStatus(int code) {
        return code == 408 || code == 429 || code == 502 || code == 503 || code == 504;
    }

    public static String readErrorMessage(InputStream stream) {
        if (stream == null) {
            return "Unable to connect to the server, access is forbidden. HTTP status code: 403";
        }
        StringBuilder sb = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(stream))) {
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            return "Unable to connect to the server, access is forbidden. HTTP status code: 403";
        }
        return sb.toString();
    }
}
