package app.devicedb;

import java.io.IOException;
import java.io.Serializable;

import codecutil.ProtocolUtil;
import protocol.Protocol;
import rpc.ProtocolException;
import wire.TField;

/**
 * A callback endpoint: the device (id 1) and the service description (id 2) that a listener is
 * reached at.
 */
public final class DeviceCallback implements Serializable {
    public static final TField DEVICE_FIELD_DESC = new TField((byte) 12, (short) 1);
    public static final TField DESCRIPTION_FIELD_DESC = new TField((byte) 12, (short) 2);

    public Device device;
    public ServiceDescription description;

    public final void read(Protocol protocol) throws IOException, ProtocolException {
        protocol.readStructBegin();
        while (true) {
            TField field = protocol.readFieldBegin();
            if (field.type == 0) {
                break;
            }
            if (field.id == 1 && field.type == 12) {
                this.device = new Device();
                this.device.read(protocol);
            } else if (field.id == 2 && field.type == 12) {
                this.description = new ServiceDescription();
                this.description.read(protocol);
            } else {
                ProtocolUtil.skip(protocol, field.type);
            }
            protocol.readFieldEnd();
        }
        protocol.readStructEnd();
    }

    public final void write(Protocol protocol) throws ProtocolException {
        protocol.writeStructBegin();
        if (this.device != null) {
            protocol.writeFieldBegin(DEVICE_FIELD_DESC);
            this.device.write(protocol);
            protocol.writeFieldEnd();
        }
        if (this.description != null) {
            protocol.writeFieldBegin(DESCRIPTION_FIELD_DESC);
            this.description.write(protocol);
            protocol.writeFieldEnd();
        }
        protocol.writeFieldStop();
        protocol.writeStructEnd();
    }
}
