// Stand-in for Glide's GlideSupplier of the ConnectivityManager (the role in
// app.discovery.ConnectivityMonitor); it is read back as a ContextSupplier.
package app.source;

public interface Source {
}
