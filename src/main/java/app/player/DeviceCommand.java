package app.player;

import wire.TField;
import wire.TMessage;
import protocol.Protocol;
import rpc.ApplicationException;
import app.simpleplayer.Client;
import app.simpleplayer.PlayerException;
import app.simpleplayer.Status;
import wire.Transport;
import codecutil.ProtocolUtil;

/**
 * Issues one of two fixed calls on a connected client: command 0 sends "stop" and every other
 * value sends "getStatus".
 */
public final class DeviceCommand implements DeviceOperation {
    public final int command;

    public final PlayerDevice device;

    /**
     * Creates a new command with the given id.
     *
     * @param device The device to which the command id can be issued.
     * @param command The command to issue
     */
    public DeviceCommand(PlayerDevice device, int command) {
        this.command = command;
        this.device = device;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final Object execute(Client client) throws Exception {
        // Only 0 is matched, so any unknown command value also ends up as a getStatus call.
        switch (this.command) {
        case 0: {
            // The sequence id is bumped before the request is written, so the reply check below
            // compares against this call's id.
            TMessage request = new TMessage((byte) 1, ++client.seqId, "stop");
            Protocol out = client.outputProtocol;
            out.writeMessageBegin(request);
            out.writeStructBegin();
            out.writeFieldStop();
            out.writeStructEnd();
            out.writeMessageEnd();
            ((Transport) out.transport).flush();
            // The reply is read on the same client right after the flush, so calls on one client
            // must not interleave.
            Protocol in = client.inputProtocol;
            TMessage response = in.readMessageBegin();
            // message type 3 is an exception reply
            if (response.type == 3) {
                ApplicationException error = ApplicationException.read(in);
                in.readMessageEnd();
                throw error;
            }
            // A reply with a different sequence id is rejected with code 4 before its body is
            // read.
            if (response.seqId != client.seqId) {
                throw new ApplicationException(4, "stop failed: out of sequence response");
            }
            in.readStructBegin();
            PlayerException pex = null;
            // Reads fields until the stop field and skips unknown ones, so extra fields in a reply
            // do not break parsing.
            while (true) {
                TField field = in.readFieldBegin();
                byte type = field.type;
                // field type 0 ends the result struct, 12 is a struct value
                if (type == 0) {
                    in.readStructEnd();
                    in.readMessageEnd();
                    // The player error is thrown only after the message end is consumed, which
                    // leaves the input at the next message.
                    if (pex != null) {
                        throw pex;
                    }
                    return null;
                }
                if (field.id != 1 || type != 12) {
                    ProtocolUtil.skip(in, type);
                } else {
                    pex = new PlayerException();
                    pex.read(in);
                }
                in.readFieldEnd();
            }
        }
        default: {
            TMessage request = new TMessage((byte) 1, ++client.seqId, "getStatus");
            Protocol out = client.outputProtocol;
            out.writeMessageBegin(request);
            out.writeStructBegin();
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
                throw new ApplicationException(4, "getStatus failed: out of sequence response");
            }
            in.readStructBegin();
            Status status = null;
            PlayerException pex = null;
            while (true) {
                TField field = in.readFieldBegin();
                byte type = field.type;
                // field type 0 ends the result struct, 12 is a struct value
                if (type == 0) {
                    in.readStructEnd();
                    in.readMessageEnd();
                    // A status in field 0 wins over a player error in field 1 if both arrive. With
                    // neither, the call fails with code 5.
                    if (status != null) {
                        return device.toStatus(status);
                    }
                    if (pex != null) {
                        throw pex;
                    }
                    throw new ApplicationException(5, "getStatus failed: unknown result");
                }
                short id = field.id;
                if (id != 0) {
                    if (id == 1 && type == 12) {
                        pex = new PlayerException();
                        pex.read(in);
                    } else {
                        ProtocolUtil.skip(in, type);
                    }
                } else if (type == 12) {
                    status = new Status();
                    status.read(in);
                } else {
                    ProtocolUtil.skip(in, type);
                }
                in.readFieldEnd();
            }
        }
        }
    }
}
