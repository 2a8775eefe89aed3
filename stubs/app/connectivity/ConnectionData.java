// Stand-in for Glide's ConnectivityListener, as held by the connectivity-monitor role that lives
// in app.discovery.ConnectivityMonitor; the listener is read back as a StateListener.
package app.connectivity;

public interface ConnectionData {
}
