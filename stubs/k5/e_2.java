// Stand-in for Glide's ByteArrayLoader under the short name the code calls it by: converts bytes with
// the converter.
package k5;

import loaders.Loader;

public class e_2 extends Loader {
    public final Object converter;
    public final int kind;

    public e_2(Object converter, int kind) {
        this.converter = converter;
        this.kind = kind;
    }
}
