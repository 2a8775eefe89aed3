/*
 * Sends a seek request carrying an absolute mode and a position over a connected client, then
 * reads the reply and returns null on success. A mode of 1, the value the constructor sets,
 * selects ABSOLUTE. A reply with a mismatched sequence id or an exception message type is thrown
 * as ApplicationException.
 */
package app.player;

import app.devicedb.ProtocolConstants;
import wire.TField;
import wire.TMessage;
import protocol.Protocol;
import rpc.ApplicationException;
import app.simpleplayer.Client;
import app.simpleplayer.PlayerException;
import app.simpleplayer.SeekMode;
import wire.Transport;
import codecutil.ProtocolUtil;

public final class SeekCommand implements DeviceOperation {

    public final int         mode;

    public final long        position;

    public SeekCommand(long position) {
        this.mode = 1;
        this.position = position;
    }

    @Override
    public final Object execute(Client client) throws Exception {

        SeekMode seek = (this.mode == 1) ? SeekMode.ABSOLUTE : SeekMode.RELATIVE;

        // The seqId is incremented before it is sent, and that same value is compared with the
        // reply's seqId below.
        TMessage request = new TMessage((byte) 1, ++client.seqId, "seek");
        Protocol out = client.outputProtocol;
        out.writeMessageBegin(request);
        out.writeStructBegin();
        out.writeFieldBegin(ProtocolConstants.SEEK_MODE_FIELD);
        out.writeI32(seek.value);
        out.writeFieldEnd();
        out.writeFieldBegin(ProtocolConstants.SEEK_POSITION_FIELD);
        out.writeI64(position);
        out.writeFieldEnd();
        out.writeFieldStop();
        out.writeStructEnd();
        out.writeMessageEnd();
        ((Transport) out.transport).flush();
        Protocol in = client.inputProtocol;
        TMessage response = in.readMessageBegin();
        // message type 3 is an exception reply
        if (response.type == 3) {
            ApplicationException error = ApplicationException.read(in);
            in.readMessageEnd();
            throw error;
        }
        if (response.seqId != client.seqId) {
            throw new ApplicationException(4, "seek failed: out of sequence response");
        }
        in.readStructBegin();
        PlayerException pex = null;
        // Fields are read until the stop field. A PlayerException in field 1 is kept and thrown
        // only after the whole message has been read.
        while (true) {
            TField field = in.readFieldBegin();
            byte type = field.type;
            // field type 0 ends the result struct, 12 is a struct value
            if (type == 0) {
                in.readStructEnd();
                in.readMessageEnd();
                if (pex != null) {
                    throw pex;
                }
                return null;
            }
            // Any other field is skipped according to its type, so unexpected fields do not stop
            // the parse.
            if (field.id != 1 || type != 12) {
                ProtocolUtil.skip(in, type);
            } else {
                pex = new PlayerException();
                pex.read(in);
            }
            in.readFieldEnd();
        }
    }
}
