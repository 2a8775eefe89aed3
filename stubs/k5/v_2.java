// Stand-in for Glide's ModelLoaderFactory under the short name the code calls it by (l = build).
package k5;

import loaders.Loader;

public interface v_2 {
    Loader l(a0_2 factory);
}
