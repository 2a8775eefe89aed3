// Stand-in for Glide's Options under its R8 name.
package e5;

public class l_2 {
}
