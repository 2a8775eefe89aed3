// Stand-in for Glide's MultiModelLoaderFactory under its R8 name (b = build(model, data)).
package k5;

public class a0_2 {
    public u b(Class modelClass, Class dataClass) {
        return new u();
    }
}
