// Stand-in for Glide's ByteArrayLoader converters in one class (owner, kind), under the short name
// the code calls them by.
package ia;

public class c_2 {
    public final Object owner;
    public final int kind;

    public c_2(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }
}
