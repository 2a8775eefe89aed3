// Stand-in for Glide's MultiModelLoaderFactory under the short name the code calls it by
// (b = build(model, data)).
package k5;

import loaders.Loader;

public class a0_2 {
    public Loader b(Class modelClass, Class dataClass) {
        return new Loader();
    }
}
