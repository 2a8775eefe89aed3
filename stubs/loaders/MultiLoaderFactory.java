// Stand-in for Glide's MultiModelLoaderFactory: build(model, data) gives the loader that chains on.
package loaders;

public class MultiLoaderFactory {
    public Loader build(Class modelClass, Class dataClass) {
        return new Loader();
    }
}
