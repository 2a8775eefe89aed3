// Stand-in for a Glide model loader (one class for several kinds, by kind) under the short name the
// code calls it by.
package k5;

import loaders.Loader;

public class g_2 extends Loader {
    public final int kind;

    public g_2(int kind) {
        this.kind = kind;
    }
}
