// Stand-in for Glide's ModelLoader under its R8 name.
package k5;

public class u {
}
