// Stand-in for Glide's ModelCache (HttpGlideUrlLoader's url cache); the argument is its size hint.
package cache;

public class LoaderCache {
    public final Object size;

    public LoaderCache(Object size) {
        this.size = size;
    }
}
