// Stand-in for Glide's MultiModelLoaderFactory as MultiDelegate's loader factories take it.
package loader;

public class MultiLoaderFactory {
}
