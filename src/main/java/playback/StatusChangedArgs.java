/*
 * Decodes the pushed status arguments from a struct, filling the public fields as they arrive.
 * Fields that never arrive keep their old values, so a fresh object leaves id and status null and
 * position 0.
 */
package playback;

import java.io.IOException;

import app.simpleplayer.Status;
import codecutil.ProtocolUtil;
import protocol.Protocol;
import rpc.ProtocolException;
import wire.TField;

/**
 * The arguments a player pushes with onStatusChanged: the uuid of the player's device (id 1), its
 * status (id 2) and its position in ms (id 3).
 */
public final class StatusChangedArgs {
    public String id;
    public Status status;
    public long position;

    public final void read(Protocol protocol) throws IOException, ProtocolException {
        protocol.readStructBegin();
        while (true) {
            TField field = protocol.readFieldBegin();
            // A field of type 0 is the stop field, which has no id and no value and ends the
            // struct.
            if (field.type == 0) {
                break;
            }
            // A field is taken only when both id and type match: 11 is read as a string, 12 as a
            // nested Status struct and 10 as an i64.
            if (field.id == 1 && field.type == 11) {
                this.id = protocol.readString();
            } else if (field.id == 2 && field.type == 12) {
                this.status = new Status();
                this.status.read(protocol);
            } else if (field.id == 3 && field.type == 10) {
                this.position = protocol.readI64();
            } else {
                // An unknown id, or a known id with an unexpected type, is skipped by its type, so
                // newer senders can add fields.
                ProtocolUtil.skip(protocol, field.type);
            }
            protocol.readFieldEnd();
        }
        protocol.readStructEnd();
    }
}
