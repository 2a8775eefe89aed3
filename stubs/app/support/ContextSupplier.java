// Stand-in for Glide's GlideSupplier.get() (the role in app.discovery.ConnectivityMonitor).
package app.support;

import app.source.Source;

public interface ContextSupplier extends Source {
    Object get();
}
