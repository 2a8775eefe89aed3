// Stand-in for Glide's ModelLoaderFactory.build as R8 renamed it.
package loader;

public interface LoaderFactory {
    DataLoader createFetcher(MultiLoaderFactory factory);
}
