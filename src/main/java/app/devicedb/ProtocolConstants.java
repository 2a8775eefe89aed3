/*
 * Collects shared TField descriptors, each a wire type code with a field id, plus a version number
 * and a helper that unwraps a WrappedException. The class is abstract and every declared member is
 * static, so it is used only through the class name.
 */
package app.devicedb;

import java.io.Serializable;
import wire.TField;
import results.WrappedException;

public abstract class ProtocolConstants implements Serializable {
    /**
     * Several descriptors carry the same type and id pair, such as FIELD_DESC_1, FIELD_DESC_10 and
     * FIELD_DESC_11, all (12, 0). They write identical headers and can be told apart only by where
     * they are used.
     */
    public static final TField FIELD_DESC_1 = new TField((byte) 12, (short) 0);
    public static final TField FIELD_DESC_10 = new TField((byte) 12, (short) 0);
    public static final TField FIELD_DESC_11 = new TField((byte) 12, (short) 0);
    public static final TField FIELD_DESC_12 = new TField((byte) 12, (short) 1);
    public static final TField FIELD_DESC_13 = new TField((byte) 15, (short) 1);
    public static final TField FIELD_DESC_14 = new TField((byte) 11, (short) 1);
    public static final TField FIELD_DESC_15 = new TField((byte) 11, (short) 1);
    public static final TField FIELD_DESC_16 = new TField((byte) 11, (short) 1);
    public static final TField FIELD_DESC_17 = new TField((byte) 12, (short) 1);
    public static final TField FIELD_DESC_18 = new TField((byte) 12, (short) 2);
    public static final TField FIELD_DESC_19 = new TField((byte) 11, (short) 3);
    public static final TField FIELD_DESC_2 = new TField((byte) 15, (short) 0);
    public static final TField FIELD_DESC_20 = new TField((byte) 12, (short) 1);
    public static final TField FIELD_DESC_21 = new TField((byte) 12, (short) 2);
    public static final TField FIELD_DESC_22 = new TField((byte) 11, (short) 3);
    public static final TField FIELD_DESC_23 = new TField((byte) 13, (short) 1);
    public static final TField FIELD_DESC_24 = new TField((byte) 13, (short) 1);
    public static final TField FIELD_DESC_25 = new TField((byte) 15, (short) 2);
    public static final TField FIELD_DESC_26 = new TField((byte) 12, (short) 1);
    public static final TField FIELD_DESC_27 = new TField((byte) 12, (short) 1);
    /**
     * SEEK_MODE_FIELD and SEEK_POSITION_FIELD form one pair with ids 1 and 2; type 8 is the code
     * that DeviceInfo reads with readI32.
     */
    public static final TField SEEK_MODE_FIELD = new TField((byte) 8, (short) 1);
    public static final TField SEEK_POSITION_FIELD = new TField((byte) 10, (short) 2);
    public static final TField FIELD_DESC_3 = new TField((byte) 12, (short) 1);
    /**
     * Ids 1 to 5, from MEDIA_SOURCE_FIELD through FIELD_DESC_34, form one field set that mixes
     * type 11, which DeviceInfo reads as a string, with type 2.
     */
    public static final TField MEDIA_SOURCE_FIELD = new TField((byte) 11, (short) 1);
    public static final TField MEDIA_METADATA_FIELD = new TField((byte) 11, (short) 2);
    public static final TField FIELD_DESC_32 = new TField((byte) 2, (short) 3);
    public static final TField FIELD_DESC_33 = new TField((byte) 2, (short) 4);
    public static final TField FIELD_DESC_34 = new TField((byte) 11, (short) 5);
    public static final TField FIELD_DESC_4 = new TField((byte) 15, (short) 0);
    public static final TField FIELD_DESC_5 = new TField((byte) 12, (short) 1);
    public static final TField FIELD_DESC_6 = new TField((byte) 15, (short) 0);
    public static final TField FIELD_DESC_7 = new TField((byte) 15, (short) 0);
    public static final TField FIELD_DESC_8 = new TField((byte) 12, (short) 1);
    public static final TField FIELD_DESC_9 = new TField((byte) 15, (short) 0);
    public static final int VERSION = 0;

    /**
     * Returns the exception held by a WrappedException and null for anything else. Because
     * instanceof is false for null, a null argument also yields null instead of throwing.
     */
    public static final Throwable causeOf(Object t) {
        return t instanceof WrappedException ? ((WrappedException) t).exception : null;
    }
}
