/*
 * Immutable value read or written ahead of a list's elements; size tells a reader how many
 * elements follow.
 */
package wire;

/**
 * Header of a list (or set): the wire type of its elements and their count.
 */
public final class ListHeader {
    public final byte elemType;
    public final int size;

    public ListHeader(byte elemType, int size) {
        this.elemType = elemType;
        this.size = size;
    }
}
