// Stand-in for the network callback of Glide 4.12's FrameworkConnectivityMonitor (the role that
// lives in app.discovery.ConnectivityMonitor); the app never builds that role, so the callback
// only keeps its monitor.
package app.monitor;

import android.net.ConnectivityManager;

public final class MonitorOwner extends ConnectivityManager.NetworkCallback {
    public final Object target;

    public MonitorOwner(Object target, int kind) {
        this.target = target;
    }
}
