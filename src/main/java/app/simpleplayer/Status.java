/*
 * Decodes a player's status struct field by field, storing each known field and marking it in
 * flags.
 */
package app.simpleplayer;

import java.io.IOException;

import codecutil.ProtocolUtil;
import protocol.Protocol;
import rpc.ProtocolException;
import wire.TField;

/**
 * A player's status: what it is doing (id 1) and how it repeats (id 2). flags tells which of the
 * two were sent.
 */
public final class Status {
    public StatusType statusType;
    public PlaybackOrder order;
    public final boolean[] flags = new boolean[2];

    public final void read(Protocol protocol) throws IOException, ProtocolException {
        protocol.readStructBegin();
        while (true) {
            TField field = protocol.readFieldBegin();
            if (field.type == 0) {
                break;
            }
            if (field.id == 1 && field.type == 8) {
                // flags[0] is set even when findByValue returns null for an unknown value such as
                // 9, so a field that was sent can still leave statusType null.
                this.statusType = StatusType.findByValue(protocol.readI32());
                this.flags[0] = true;
            } else if (field.id == 2 && field.type == 8) {
                this.order = PlaybackOrder.findByValue(protocol.readI32());
                this.flags[1] = true;
            } else {
                // Fields with other ids or type tags are skipped without touching flags.
                ProtocolUtil.skip(protocol, field.type);
            }
            protocol.readFieldEnd();
        }
        protocol.readStructEnd();
    }
}
