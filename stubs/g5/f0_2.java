// Stand-in for Glide's Resource under its R8 name.
package g5;

public interface f0_2 {
    Object get();
}
