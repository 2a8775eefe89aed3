// Stand-in for Glide's LifecycleListener (ConnectivityMonitor) under its R8 name (c onStart,
// j onStop, o onDestroy).
package i3;

public interface b_2 {
    void c();

    void j();

    void o();
}
