// Stand-in for Glide's DiskLruCache, owner of the Editor role that lives in
// app.discovery.ConnectivityMonitor; the app never builds that role.
package app.diskcache;

import java.io.File;
import java.io.IOException;

public final class DiskCache {
    public File directory;
    public int valueCount;

    public static void completeEdit(DiskCache cache, Object editor, boolean success) throws IOException {
    }
}
