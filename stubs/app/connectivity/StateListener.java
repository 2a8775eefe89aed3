// Stand-in for Glide's ConnectivityListener callback (the role in app.discovery.DiscoveryTask).
package app.connectivity;

public interface StateListener extends ConnectionData {
    void onStateChanged(boolean connected);
}
