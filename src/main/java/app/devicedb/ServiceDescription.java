package app.devicedb;

import java.io.IOException;
import java.io.Serializable;

import codecutil.ProtocolUtil;
import hashing.HashBuilder;
import protocol.Protocol;
import rpc.ProtocolException;
import wire.TField;

/**
 * A service offered on a device: its id and three optional bit sets, security (SecurityMode
 * bits), flags (ServiceFlags bits) and accessFlags (AccessFlag bits). isSet records which of the
 * three are present; only present ones are written, compared and hashed.
 */
public final class ServiceDescription implements Serializable {
    public static final TField SERVICE_ID_FIELD_DESC = new TField((byte) 11, (short) 1);
    public static final TField SECURITY_FIELD_DESC = new TField((byte) 8, (short) 2);
    public static final TField FLAGS_FIELD_DESC = new TField((byte) 8, (short) 3);
    public static final TField ACCESS_FLAGS_FIELD_DESC = new TField((byte) 8, (short) 4);

    public String serviceId;
    public int security;
    public int flags;
    public int accessFlags;
    // [0]: security set, [1]: flags set, [2]: accessFlags set
    public final boolean[] isSet = new boolean[3];

    public ServiceDescription() {
    }

    public final boolean matches(ServiceDescription that) {
        if (that == null) {
            return false;
        }
        if (this.serviceId == null ? that.serviceId != null : !this.serviceId.equals(that.serviceId)) {
            return false;
        }
        int[] mine = {this.security, this.flags, this.accessFlags};
        int[] theirs = {that.security, that.flags, that.accessFlags};
        for (int i = 0; i < mine.length; i++) {
            if (this.isSet[i] != that.isSet[i] || (this.isSet[i] && mine[i] != theirs[i])) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final boolean equals(Object obj) {
        return obj instanceof ServiceDescription && matches((ServiceDescription) obj);
    }

    @Override
    public final int hashCode() {
        HashBuilder builder = new HashBuilder();
        builder.appendObject(this.serviceId);
        int[] values = {this.security, this.flags, this.accessFlags};
        for (int i = 0; i < values.length; i++) {
            builder.appendBoolean(this.isSet[i]);
            if (this.isSet[i]) {
                builder.appendInt(values[i]);
            }
        }
        return builder.hash;
    }

    /**
     * Decodes into this instance; a field with an unknown id or an unexpected type is skipped.
     */
    public final void read(Protocol protocol) throws IOException, ProtocolException {
        protocol.readStructBegin();
        while (true) {
            TField field = protocol.readFieldBegin();
            if (field.type == 0) {
                break;
            }
            if (field.id == 1 && field.type == 11) {
                this.serviceId = protocol.readString();
            } else if (field.id == 2 && field.type == 8) {
                this.security = protocol.readI32();
                this.isSet[0] = true;
            } else if (field.id == 3 && field.type == 8) {
                this.flags = protocol.readI32();
                this.isSet[1] = true;
            } else if (field.id == 4 && field.type == 8) {
                this.accessFlags = protocol.readI32();
                this.isSet[2] = true;
            } else {
                ProtocolUtil.skip(protocol, field.type);
            }
            protocol.readFieldEnd();
        }
        protocol.readStructEnd();
    }

    public final void write(Protocol protocol) throws ProtocolException {
        protocol.writeStructBegin();
        if (this.serviceId != null) {
            protocol.writeFieldBegin(SERVICE_ID_FIELD_DESC);
            protocol.writeString(this.serviceId);
            protocol.writeFieldEnd();
        }
        if (this.isSet[0]) {
            protocol.writeFieldBegin(SECURITY_FIELD_DESC);
            protocol.writeI32(this.security);
            protocol.writeFieldEnd();
        }
        if (this.isSet[1]) {
            protocol.writeFieldBegin(FLAGS_FIELD_DESC);
            protocol.writeI32(this.flags);
            protocol.writeFieldEnd();
        }
        if (this.isSet[2]) {
            protocol.writeFieldBegin(ACCESS_FLAGS_FIELD_DESC);
            protocol.writeI32(this.accessFlags);
            protocol.writeFieldEnd();
        }
        protocol.writeFieldStop();
        protocol.writeStructEnd();
    }

    @Override
    public final String toString() {
        return "ServiceDescription(serviceId:" + this.serviceId
                + (this.isSet[0] ? ", security:" + this.security : "")
                + (this.isSet[1] ? ", flags:" + this.flags : "")
                + (this.isSet[2] ? ", accessFlags:" + this.accessFlags : "") + ")";
    }
}
