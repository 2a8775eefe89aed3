// Stand-in for a Glide model loader (merged, by kind) under its R8 name.
package k5;

import loaders.Loader;

public class g_2 extends Loader {
    public final int kind;

    public g_2(int kind) {
        this.kind = kind;
    }
}
