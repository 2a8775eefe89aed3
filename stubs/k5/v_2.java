// Stand-in for Glide's ModelLoaderFactory under its R8 name (l = build).
package k5;

public interface v_2 {
    u l(a0_2 factory);
}
