// Stand-in for Glide's ModelLoader, under the name the loader factories that live in MultiDelegate
// return.
package loader;

public class DataLoader {
}
