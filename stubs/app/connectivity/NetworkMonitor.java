// Stand-in for Glide 4.12's FrameworkConnectivityMonitor contract, which
// app.discovery.ConnectivityMonitor implements (Glide 4.11, the version here, has none).
package app.connectivity;

public interface NetworkMonitor {
    boolean register();

    void unregister();
}
