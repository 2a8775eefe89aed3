/*
 * Holds a service record and encodes it as a struct of up to eight fields. Strings are absent when
 * null, and the five numbers use isSet, whose indices follow the same order as numbers(), so
 * matches and hashCode can walk both arrays together. read fills this instance one field at a
 * time. write sends only the present fields and then a stop. Equality and hashing follow the same
 * presence rules, so equal records always hash alike.
 */
package app.devicedb;

import java.io.IOException;
import java.io.Serializable;

import codecutil.ProtocolUtil;
import hashing.HashBuilder;
import protocol.Protocol;
import rpc.ProtocolException;
import wire.TField;

/**
 * A service offered on a device: its id (name), three optional bit sets, securityLevel
 * (SecurityMode bits), flags (ServiceFlags bits) and accessFlags (AccessFlag bits), its optional
 * version and the oldest version it still answers, its friendly name and the app that owns it.
 * isSet records which optional numbers are present; only present ones are written, compared and
 * hashed.
 */
public final class ServiceDescription implements Serializable {
    /**
     * Ids 1 to 8 in field order. Type 11 carries strings, 8 carries 32-bit ints and 6 carries
     * 16-bit shorts, matching readString, readI32 and readI16 in read.
     */
    public static final TField NAME_FIELD_DESC = new TField((byte) 11, (short) 1);
    public static final TField SECURITY_LEVEL_FIELD_DESC = new TField((byte) 8, (short) 2);
    public static final TField FLAGS_FIELD_DESC = new TField((byte) 8, (short) 3);
    public static final TField ACCESS_FLAGS_FIELD_DESC = new TField((byte) 8, (short) 4);
    public static final TField VERSION_FIELD_DESC = new TField((byte) 6, (short) 5);
    public static final TField MIN_VERSION_FIELD_DESC = new TField((byte) 6, (short) 6);
    public static final TField SERVICE_NAME_FIELD_DESC = new TField((byte) 11, (short) 7);
    public static final TField OWNER_FIELD_DESC = new TField((byte) 11, (short) 8);

    public String name;
    public int securityLevel;
    public int flags;
    public int accessFlags;
    /**
     * version and minVersion are shorts: 16 bits on the wire, and widened to int in numbers().
     */
    public short version;
    public short minVersion;
    public String serviceName;
    public String owner;
    // [0]: securityLevel set, [1]: flags set, [2]: accessFlags set, [3]: version set,
    // [4]: minVersion set
    public final boolean[] isSet = new boolean[5];

    public ServiceDescription() {
    }

    /**
     * Copies every value and all five presence flags; the strings are shared, since they cannot
     * change.
     */
    public ServiceDescription(ServiceDescription other) {
        this.name = other.name;
        this.securityLevel = other.securityLevel;
        this.flags = other.flags;
        this.accessFlags = other.accessFlags;
        this.version = other.version;
        this.minVersion = other.minVersion;
        this.serviceName = other.serviceName;
        this.owner = other.owner;
        System.arraycopy(other.isSet, 0, this.isSet, 0, this.isSet.length);
    }

    /**
     * Marks only securityLevel (isSet[0]) and version (isSet[3]) present, while flags, accessFlags
     * and minVersion stay absent. For example, ("x", 1, (short) 2) is written as fields 1, 2 and
     * 5.
     */
    public ServiceDescription(String name, int securityLevel, short version) {
        this.name = name;
        this.securityLevel = securityLevel;
        this.isSet[0] = true;
        this.version = version;
        this.isSet[3] = true;
    }

    /**
     * The order must match the isSet indices, securityLevel at 0 through minVersion at 4, or
     * matches and hashCode would pair the wrong flag with a value.
     */
    private int[] numbers() {
        return new int[] {this.securityLevel, this.flags, this.accessFlags, this.version, this.minVersion};
    }

    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public final boolean matches(ServiceDescription that) {
        if (that == null) {
            return false;
        }
        if (!same(this.name, that.name) || !same(this.serviceName, that.serviceName) || !same(this.owner, that.owner)) {
            return false;
        }
        int[] mine = numbers();
        int[] theirs = that.numbers();
        for (int i = 0; i < mine.length; i++) {
            // Presence must agree first and values are compared only when present. Flags of 5 and
            // 0 with both unset still match, but flags set on one side only do not.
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
        // The three strings are hashed first. Then each presence flag is always hashed and its
        // value only when set, in step with matches.
        builder.appendObject(this.name).appendObject(this.serviceName).appendObject(this.owner);
        int[] values = numbers();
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
        // Values and presence flags are only ever set here, never cleared, so a field missing from
        // the input keeps whatever this instance held before.
        protocol.readStructBegin();
        while (true) {
            TField field = protocol.readFieldBegin();
            if (field.type == 0) {
                break;
            }
            // Both id and type must match, so a field 2 that arrives as a string is skipped and
            // isSet[0] stays as it was.
            if (field.id == 1 && field.type == 11) {
                this.name = protocol.readString();
            } else if (field.id == 2 && field.type == 8) {
                this.securityLevel = protocol.readI32();
                this.isSet[0] = true;
            } else if (field.id == 3 && field.type == 8) {
                this.flags = protocol.readI32();
                this.isSet[1] = true;
            } else if (field.id == 4 && field.type == 8) {
                this.accessFlags = protocol.readI32();
                this.isSet[2] = true;
            } else if (field.id == 5 && field.type == 6) {
                this.version = protocol.readI16();
                this.isSet[3] = true;
            } else if (field.id == 6 && field.type == 6) {
                this.minVersion = protocol.readI16();
                this.isSet[4] = true;
            } else if (field.id == 7 && field.type == 11) {
                this.serviceName = protocol.readString();
            } else if (field.id == 8 && field.type == 11) {
                this.owner = protocol.readString();
            } else {
                ProtocolUtil.skip(protocol, field.type);
            }
            protocol.readFieldEnd();
        }
        protocol.readStructEnd();
    }

    public final void write(Protocol protocol) throws ProtocolException {
        protocol.writeStructBegin();
        // Fields go out in ascending id order, and an absent one is left out completely rather
        // than written as a default.
        if (this.name != null) {
            protocol.writeFieldBegin(NAME_FIELD_DESC);
            protocol.writeString(this.name);
            protocol.writeFieldEnd();
        }
        if (this.isSet[0]) {
            protocol.writeFieldBegin(SECURITY_LEVEL_FIELD_DESC);
            protocol.writeI32(this.securityLevel);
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
        if (this.isSet[3]) {
            protocol.writeFieldBegin(VERSION_FIELD_DESC);
            protocol.writeI16(this.version);
            protocol.writeFieldEnd();
        }
        if (this.isSet[4]) {
            protocol.writeFieldBegin(MIN_VERSION_FIELD_DESC);
            protocol.writeI16(this.minVersion);
            protocol.writeFieldEnd();
        }
        if (this.serviceName != null) {
            protocol.writeFieldBegin(SERVICE_NAME_FIELD_DESC);
            protocol.writeString(this.serviceName);
            protocol.writeFieldEnd();
        }
        if (this.owner != null) {
            protocol.writeFieldBegin(OWNER_FIELD_DESC);
            protocol.writeString(this.owner);
            protocol.writeFieldEnd();
        }
        // The stop field is what ends a reader's field loop, so it is always written, even for an
        // empty record.
        protocol.writeFieldStop();
        protocol.writeStructEnd();
    }

    @Override
    public final String toString() {
        // For example, ("x", 1, (short) 2) prints ServiceDescription(name:x, securityLevel:1,
        // version:2); absent fields are left out.
        return "ServiceDescription(name:" + this.name
                + (this.isSet[0] ? ", securityLevel:" + this.securityLevel : "")
                + (this.isSet[1] ? ", flags:" + this.flags : "")
                + (this.isSet[2] ? ", accessFlags:" + this.accessFlags : "")
                + (this.isSet[3] ? ", version:" + this.version : "")
                + (this.isSet[4] ? ", minVersion:" + this.minVersion : "")
                + (this.serviceName != null ? ", serviceName:" + this.serviceName : "")
                + (this.owner != null ? ", owner:" + this.owner : "") + ")";
    }
}
