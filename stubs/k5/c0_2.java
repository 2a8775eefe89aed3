// Stand-in for Glide's StringLoader (one class for several kinds, kind 0 = stream) under the short
// name the code calls it by: loads strings as Uris through the Uri loader it wraps.
package k5;

import loaders.Loader;

public class c0_2 extends Loader {
    public final Loader uriLoader;
    public final int kind;

    public c0_2(Loader uriLoader, int kind) {
        this.uriLoader = uriLoader;
        this.kind = kind;
    }
}
