// Stand-in for Glide's UriLoader: loads a Uri through the fetcher factory it is given.
package loaders;

public class LocalUriLoader extends Loader {
    public final UriFetcherFactory factory;

    public LocalUriLoader(UriFetcherFactory factory) {
        this.factory = factory;
    }
}
