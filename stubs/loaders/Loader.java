// Stand-in for Glide's ModelLoader, under the name the loader factories merged into MultiHandler
// return.
package loaders;

public class Loader {
}
