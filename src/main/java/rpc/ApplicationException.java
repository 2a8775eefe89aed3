/*
 * Reads and writes the error struct that replaces a reply. read loops over fields until the stop
 * field and skips anything it does not know. write omits a null message but always writes the
 * type, and it closes with a stop field.
 */
package rpc;

import codecutil.ProtocolUtil;
import protocol.Protocol;
import wire.TField;

/**
 * An error reported by the other end in place of a reply (message type 3). type: 0 unknown,
 * 1 unknown method, 2 invalid message type, 3 wrong method name, 4 bad sequence id, 5 missing
 * result. On the wire it is a struct of the message (id 1) and the type (id 2).
 */
public class ApplicationException extends ProtocolException {
    /**
     * Type 11 is the string field and type 8 the i32 field; read accepts id 1 and id 2 only with
     * these same types.
     */
    public static final TField MESSAGE_FIELD_DESC = new TField((byte) 11, (short) 1);
    public static final TField TYPE_FIELD_DESC = new TField((byte) 8, (short) 2);

    public final int type;

    public ApplicationException(int type, String message) {
        super(message);
        this.type = type;
    }

    public static ApplicationException read(Protocol protocol) throws ProtocolException {
        // If a field is absent, its default survives: a null message, and type 0 (unknown).
        String message = null;
        int type = 0;
        protocol.readStructBegin();
        while (true) {
            TField field = protocol.readFieldBegin();
            if (field.type == 0) {
                break;
            }
            if (field.id == 1 && field.type == 11) {
                message = protocol.readString();
            } else if (field.id == 2 && field.type == 8) {
                type = protocol.readI32();
            } else {
                ProtocolUtil.skip(protocol, field.type);
            }
            protocol.readFieldEnd();
        }
        protocol.readStructEnd();
        return new ApplicationException(type, message);
    }

    public final void write(Protocol protocol) throws ProtocolException {
        protocol.writeStructBegin();
        // With a null message no field 1 is written, and read then gives back null. For example,
        // message "x" with type 1 encodes in binary as 0B 00 01 00 00 00 01 78 08 00 02 00 00 00
        // 01 00.
        if (getMessage() != null) {
            protocol.writeFieldBegin(MESSAGE_FIELD_DESC);
            protocol.writeString(getMessage());
            protocol.writeFieldEnd();
        }
        protocol.writeFieldBegin(TYPE_FIELD_DESC);
        protocol.writeI32(this.type);
        protocol.writeFieldEnd();
        protocol.writeFieldStop();
        protocol.writeStructEnd();
    }
}
