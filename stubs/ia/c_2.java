// Stand-in for Glide's merged ByteArrayLoader converters (owner, kind) under their R8 name.
package ia;

public class c_2 {
    public final Object owner;
    public final int kind;

    public c_2(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }
}
