// Stand-in for Glide's StringLoader (merged, kind 0 = stream) under its R8 name: loads strings as
// Uris through the Uri loader it wraps.
package k5;

public class c0_2 extends u {
    public final u uriLoader;
    public final int kind;

    public c0_2(u uriLoader, int kind) {
        this.uriLoader = uriLoader;
        this.kind = kind;
    }
}
