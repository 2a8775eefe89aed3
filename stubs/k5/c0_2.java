// Stand-in for Glide's StringLoader (merged, kind 0 = stream) under its R8 name: loads strings as
// Uris through the Uri loader it wraps.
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
