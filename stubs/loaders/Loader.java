// Stand-in for Glide's ModelLoader, under the name the loader factories that live in MultiHandler
// return.
package loaders;

public class Loader {
}
