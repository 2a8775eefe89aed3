/*
 * Keeps a callback endpoint and encodes it as a struct of up to two fields. Equality goes through
 * matches, which leans on Device.matches and ServiceDescription.matches and ignores appId.
 * hashCode uses the same two fields, so callbacks that are equal also hash alike.
 */
package app.devicedb;

import java.io.IOException;
import java.io.Serializable;

import codecutil.ProtocolUtil;
import protocol.Protocol;
import rpc.ProtocolException;
import wire.TField;

/**
 * A callback endpoint: the device (id 1) and the service description (id 2) that a listener is
 * reached at, and the app that registered it (kept locally, not sent). Two callbacks are equal
 * when their device and description are.
 */
public final class DeviceCallback implements Serializable {
    public static final TField DEVICE_FIELD_DESC = new TField((byte) 12, (short) 1);
    public static final TField DESCRIPTION_FIELD_DESC = new TField((byte) 12, (short) 2);

    public Device device;
    public ServiceDescription description;
    public String appId;

    public DeviceCallback() {
    }

    public DeviceCallback(ServiceDescription description, Device device) {
        this.description = description;
        this.device = device;
    }

    /**
     * A null part stays null rather than being built empty; appId is taken over as the same
     * string.
     */
    public DeviceCallback(DeviceCallback other) {
        this.device = other.device == null ? null : new Device(other.device);
        this.description = other.description == null ? null : new ServiceDescription(other.description);
        this.appId = other.appId;
    }

    /**
     * A null argument never matches. A null device or description on this side matches only a null
     * on the other side.
     */
    public final boolean matches(DeviceCallback that) {
        if (that == null) {
            return false;
        }
        boolean sameDevice = this.device == null ? that.device == null : this.device.matches(that.device);
        boolean sameDescription = this.description == null ? that.description == null : this.description.matches(that.description);
        return sameDevice && sameDescription;
    }

    @Override
    public final boolean equals(Object obj) {
        // Because appId takes no part, two registrations of one endpoint from different apps count
        // as equal, for example as map keys.
        return obj instanceof DeviceCallback && matches((DeviceCallback) obj);
    }

    @Override
    public final int hashCode() {
        return new hashing.HashBuilder().appendObject(this.device).appendObject(this.description).hash;
    }

    /**
     * Fields are not cleared first, so a field missing from the input keeps its earlier value. The
     * loop ends at a type-0 stop, and any other id or type is skipped.
     */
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

    /**
     * Null parts are left out rather than written empty. appId is never written, so a callback
     * read back from the wire always has appId null.
     */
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
