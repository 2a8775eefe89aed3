/*
 * BinaryProtocol always returns one with kind 0, and it carries no field information.
 */
package schema;

/**
 * Returned by readStructBegin. The binary form carries nothing at a struct start, so only a tag
 * given by the protocol is kept; nothing reads it.
 */
public final class StructHeader {
    public final int kind;

    public StructHeader(int kind) {
        this.kind = kind;
    }
}
