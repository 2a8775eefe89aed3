// Stand-in for the mode constant of the Crashlytics AutoValue builder role that lives in
// app.discovery.DiscoveryManager2 (its no-argument constructor); the app never builds it.
package app.maps;

public final class DefaultMode {
    public static final int DEFAULT_MODE = 3;

    private DefaultMode() {
    }
}
