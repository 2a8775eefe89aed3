// Stand-in for Firebase Remote Config's FirebaseRemoteConfigFetchThrottledException.
package config;

public class FetchThrottledException extends Exception {
    /**
     * Unlike the library's exception, no throttle end time is carried.
     */
    public FetchThrottledException(String message) {
        super(message);
    }
}
