// Stand-in for Glide's ModelLoaderFactory (build, teardown), under the names the code calls it by.
package loaders;

public interface LoaderFactory {
    Loader createLoader(MultiLoaderFactory factory);

    void teardown();
}
