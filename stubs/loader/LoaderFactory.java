// Stand-in for Glide's ModelLoaderFactory.build, under the name the code calls it by.
package loader;

public interface LoaderFactory {
    DataLoader createFetcher(MultiLoaderFactory factory);
}
