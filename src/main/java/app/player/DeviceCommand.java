package app.player;

import wire.TField;
import wire.TMessage;
import protocol.Protocol;
import rpc.ApplicationException;
import app.devicedb.DeviceCallback;
import app.devicedb.ProtocolConstants;
import app.simpleplayer.Client;
import app.simpleplayer.MediaInfo;
import app.simpleplayer.PlayerException;
import app.simpleplayer.Status;
import wire.Transport;
import codecutil.ProtocolUtil;

/**
 * Issues one of two fixed calls on a connected client: command 0 sends "stop" and every other
 * value sends "getStatus".
 * Commands PLAY to ADD_STATUS_CALLBACK send the other calls of CALLS as stop is sent.
 */
public final class DeviceCommand implements DeviceOperation {
    public static final int STOP = 0;
    public static final int GET_STATUS = 1;
    public static final int PLAY = 2;
    public static final int GET_DURATION = 3;
    public static final int GET_VOLUME = 4;
    public static final int SET_VOLUME = 5;
    public static final int SET_MUTE = 6;
    public static final int SET_MEDIA_SOURCE = 7;
    public static final int ADD_STATUS_CALLBACK = 8;

    /**
     * The call each command sends. getDuration answers a Long in ms, getVolume a Double from 0 to 1;
     * setVolume sends a Double, setMute a Boolean, setMediaSource a MediaInfo (its address and
     * metadata) and addStatusCallback the DeviceCallback to which the player pushes its status
     * changes (onStatusChanged).
     */
    public static final String[] CALLS = {"stop", "getStatus", "play", "getDuration", "getVolume", "setVolume",
            "setMute", "setMediaSource", "addStatusCallback"};

    public final int command;

    public final PlayerDevice device;

    public final Object argument;

    /**
     * Creates a new command with the given id.
     *
     * @param device The device to which the command id can be issued.
     * @param command The command to issue
     */
    public DeviceCommand(PlayerDevice device, int command) {
        this.command = command;
        this.device = device;
        this.argument = null;
    }

    /**
     * A command that sends a value: SET_VOLUME, SET_MUTE, SET_MEDIA_SOURCE or ADD_STATUS_CALLBACK.
     */
    public DeviceCommand(PlayerDevice device, int command, Object argument) {
        this.command = command;
        this.device = device;
        this.argument = argument;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final Object execute(Client client) throws Exception {
        // 0 is stop, and PLAY to ADD_STATUS_CALLBACK send their calls the same way, so any unknown
        // command value ends up as a getStatus call.
        switch (this.command) {
        case PLAY:
        case GET_DURATION:
        case GET_VOLUME:
        case SET_VOLUME:
        case SET_MUTE:
        case SET_MEDIA_SOURCE:
        case ADD_STATUS_CALLBACK:
        case 0: {
            // The sequence id is bumped before the request is written, so the reply check below
            // compares against this call's id.
            TMessage request = new TMessage((byte) 1, ++client.seqId, CALLS[this.command]);
            Protocol out = client.outputProtocol;
            out.writeMessageBegin(request);
            out.writeStructBegin();
            // The argument is field 1; a media source is its address in field 1 and its metadata
            // in field 2.
            if (this.argument instanceof Double) {
                out.writeFieldBegin(new TField((byte) 4, (short) 1));
                out.writeDouble((Double) this.argument);
                out.writeFieldEnd();
            } else if (this.argument instanceof Boolean) {
                out.writeFieldBegin(new TField((byte) 2, (short) 1));
                out.writeBool((Boolean) this.argument);
                out.writeFieldEnd();
            } else if (this.argument instanceof MediaInfo) {
                MediaInfo media = (MediaInfo) this.argument;
                out.writeFieldBegin(ProtocolConstants.MEDIA_SOURCE_FIELD);
                out.writeString(media.source);
                out.writeFieldEnd();
                if (media.metadata != null) {
                    out.writeFieldBegin(ProtocolConstants.MEDIA_METADATA_FIELD);
                    out.writeString(media.metadata);
                    out.writeFieldEnd();
                }
            } else if (this.argument instanceof DeviceCallback) {
                out.writeFieldBegin(new TField((byte) 12, (short) 1));
                ((DeviceCallback) this.argument).write(out);
                out.writeFieldEnd();
            }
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
                throw new ApplicationException(4, CALLS[this.command] + " failed: out of sequence response");
            }
            in.readStructBegin();
            PlayerException pex = null;
            Object result = null;
            // Reads fields until the stop field and skips unknown ones, so extra fields in a reply
            // do not break parsing.
            while (true) {
                TField field = in.readFieldBegin();
                byte type = field.type;
                // field type 0 ends the result struct, 12 is a struct value
                if (type == 0) {
                    in.readStructEnd();
                    in.readMessageEnd();
                    if (result != null) {
                        return result;
                    }
                    // The player error is thrown only after the message end is consumed, which
                    // leaves the input at the next message.
                    if (pex != null) {
                        throw pex;
                    }
                    if (this.command == GET_DURATION || this.command == GET_VOLUME) {
                        throw new ApplicationException(5, CALLS[this.command] + " failed: unknown result");
                    }
                    return null;
                }
                // field type 10 is an i64 (getDuration's ms), 4 a double (getVolume's 0 to 1)
                if (field.id == 0 && (type == 10 || type == 4)) {
                    result = type == 10 ? (Object) in.readI64() : (Object) in.readDouble();
                    in.readFieldEnd();
                    continue;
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
