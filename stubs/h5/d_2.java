// Stand-in for Glide's BitmapPool under its R8 name.
package h5;

public interface d_2 {
}
