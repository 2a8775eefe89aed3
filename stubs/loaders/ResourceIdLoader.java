// Stand-in for Glide's ResourceLoader: turns a resource id into a Uri for the loader it wraps.
package loaders;

import android.content.res.Resources;

public class ResourceIdLoader extends Loader {
    public final Resources resources;
    public final Loader uriLoader;

    public ResourceIdLoader(Resources resources, Loader uriLoader) {
        this.resources = resources;
        this.uriLoader = uriLoader;
    }
}
