// Stand-in for Glide's ModelLoader, under the name the loader factories merged into MultiDelegate return.
package loader;

public class DataLoader {
}
