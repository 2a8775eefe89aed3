// Stand-in for Glide's DiskLruCache, owner of the Editor role R8 merged into
// app.discovery.ConnectivityMonitor; the app never builds that role.
package app.diskcache;

import java.io.File;
import java.io.IOException;

public final class DiskCache {
    public final File directory;
    public final int valueCount;

    public DiskCache(File directory, int valueCount) {
        this.directory = directory;
        this.valueCount = valueCount;
    }

    public static void completeEdit(DiskCache cache, Object editor, boolean success) throws IOException {
    }
}
