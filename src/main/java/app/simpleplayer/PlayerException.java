/*
 * Exception decoded from a player's error reply: read fills message and type from the struct's
 * fields, and getMessage returns that message, which is null until read has set it.
 */
package app.simpleplayer;

import java.io.IOException;

import codecutil.ProtocolUtil;
import protocol.Protocol;
import rpc.ProtocolException;
import wire.TField;

/**
 * The error a player answers a call with: a message (id 1) and an ErrorType (id 2).
 */
public final class PlayerException extends ProtocolException {
    public String message;
    public ErrorType type;

    public PlayerException() {
        super((String) null);
    }

    @Override
    public final String getMessage() {
        return this.message;
    }

    public final void read(Protocol protocol) throws IOException, ProtocolException {
        protocol.readStructBegin();
        while (true) {
            TField field = protocol.readFieldBegin();
            // A field with type tag 0 ends the struct; a field is only taken when both its id and
            // its type tag match, and anything else is skipped, so unknown fields do not stop the
            // read.
            if (field.type == 0) {
                break;
            }
            if (field.id == 1 && field.type == 11) {
                this.message = protocol.readString();
            } else if (field.id == 2 && field.type == 8) {
                this.type = ErrorType.findByValue(protocol.readI32());
            } else {
                ProtocolUtil.skip(protocol, field.type);
            }
            protocol.readFieldEnd();
        }
        protocol.readStructEnd();
    }
}
