/*
 * Immutable message header; ConnectionTest's server copies seqId and name into its reply so the
 * caller can match it.
 */
package wire;

/**
 * Header of one RPC message: its type (1 call, 2 reply, 3 exception), the sequence id that pairs a
 * reply with its call, and the method name.
 */
public final class TMessage {
    public final byte type;
    public final int seqId;
    public final String name;

    public TMessage(byte type, int seqId, String name) {
        this.type = type;
        this.seqId = seqId;
        this.name = name;
    }
}
