/*
 * Immutable value carried ahead of a map's entries; size tells a reader how many key-value pairs
 * follow, typed by keyType and valueType.
 */
package wire;

/**
 * Header of a map: the wire types of its keys and values and the number of entries.
 */
public final class MapHeader {
    public final byte keyType;
    public final byte valueType;
    public final int size;

    public MapHeader(byte keyType, byte valueType, int size) {
        this.keyType = keyType;
        this.valueType = valueType;
        this.size = size;
    }
}
