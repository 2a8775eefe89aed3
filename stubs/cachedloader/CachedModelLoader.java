// Stand-in for Glide's HttpGlideUrlLoader, which keeps the url cache it is built with.
package cachedloader;

import cache.LoaderCache;
import loader.DataLoader;

public class CachedModelLoader extends DataLoader {
    public final LoaderCache modelCache;

    public CachedModelLoader(LoaderCache modelCache) {
        this.modelCache = modelCache;
    }
}
