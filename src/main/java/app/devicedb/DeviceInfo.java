/*
 * Holds five device fields, two strings and three numbers, and decodes them from a Protocol one
 * field at a time. Each static TField pairs a wire type code with the field id that read
 * dispatches on. read loops over incoming fields, stores those whose id and type match, and skips
 * the rest, so unknown or mistyped fields are passed over instead of failing. The three numeric
 * fields have presence bits in setFlags, while the two strings count as absent when null.
 */
package app.devicedb;

import java.io.IOException;
import java.io.Serializable;
import protocol.Protocol;
import codecutil.ProtocolUtil;
import rpc.ProtocolException;
import wire.TField;

public final class DeviceInfo implements Serializable{
    public static final TField nameDesc = new TField((byte) 11, (short) 1);
    public String name;

    public static final TField valueDesc = new TField((byte) 11, (short) 2);
    public String label;

    public static final TField countDesc = new TField((byte) 8, (short) 3);
    public int count;

    public static final TField weightDesc = new TField((byte) 6, (short) 4);
    public short weight;

    public static final TField sizeDesc = new TField((byte) 8, (short) 5);
    public int size;

    /**
     * Presence bits for the primitives, which cannot be null: index 0 is count, 1 is weight and 2
     * is size.
     */
    public final boolean[] setFlags = new boolean[3];

    public DeviceInfo() {
    }

    /**
     * Marks all three numeric fields present because the caller supplied them; name and label rely
     * on being non-null instead.
     */
    public DeviceInfo(String name, String label, int count, short weight, int size) {
        this.name = name;
        this.label = label;
        this.count = count;
        this.setFlags[0] = true;
        this.weight = weight;
        this.setFlags[1] = true;
        this.size = size;
        this.setFlags[2] = true;
    }

    /**
     * Reads until a field with type 0 arrives, which ends the struct. For example, id 3 with type
     * 8 becomes count through readI32 and sets flags[0], while id 3 with type 11 is skipped and
     * count keeps its old value. Bits in setFlags are only set here, never cleared, so reading
     * into an already filled object leaves earlier presence bits on.
     */
    public final void read(Protocol iprot) throws IOException, ProtocolException {
        iprot.readStructBegin();
        while (true) {
            TField schemeField = iprot.readFieldBegin();
            byte type = schemeField.type;
            if (type != 0) {
                short id = schemeField.id;
                if (id != 1) {
                    if (id != 2) {
                        boolean[] flags = this.setFlags;
                        if (id != 3) {
                            if (id != 4) {
                                if (id != 5) {
                                    // Ids other than 1 to 5 are skipped by their wire type, so
                                    // data with extra fields still parses.
                                    ProtocolUtil.skip(iprot, type);
                                } else if (type == 8) {
                                    this.size = iprot.readI32();
                                    flags[2] = true;
                                } else {
                                    ProtocolUtil.skip(iprot, type);
                                }
                            } else if (type == 6) {
                                this.weight = iprot.readI16();
                                flags[1] = true;
                            } else {
                                ProtocolUtil.skip(iprot, type);
                            }
                        } else if (type == 8) {
                            this.count = iprot.readI32();
                            flags[0] = true;
                        } else {
                            ProtocolUtil.skip(iprot, type);
                        }
                    } else if (type == 11) {
                        this.label = iprot.readString();
                    } else {
                        ProtocolUtil.skip(iprot, type);
                    }
                } else if (type == 11) {
                    this.name = iprot.readString();
                } else {
                    ProtocolUtil.skip(iprot, type);
                }
            } else {
                iprot.readStructEnd();
                return;
            }
            // Every field, stored or skipped, is closed before the next header is read; the end
            // marker returns before reaching this call.
            iprot.readFieldEnd();
        }
    }

}
