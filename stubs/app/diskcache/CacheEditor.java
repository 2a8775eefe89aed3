// Stand-in for Glide's DiskLruCache entry, as read by the Editor role in
// app.discovery.ConnectivityMonitor.
package app.diskcache;

import java.io.File;

public final class CacheEditor {
    public boolean readable;
    public Object currentEditor;
    public File[] files;
}
