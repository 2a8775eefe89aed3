/*
 * Immutable pair read before each field's value; a reader keeps reading these until one has type
 * 0.
 */
package wire;

/**
 * Header of one struct field: its wire type and its id. Type 0 is the stop marker that ends a
 * struct.
 */
public final class TField {
    public final byte type;
    public final short id;

    public TField(byte type, short id) {
        this.type = type;
        this.id = id;
    }
}
