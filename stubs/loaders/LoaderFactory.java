// Stand-in for Glide's ModelLoaderFactory (build, teardown) as R8 renamed it.
package loaders;

public interface LoaderFactory {
    Loader createLoader(MultiLoaderFactory factory);

    void teardown();
}
