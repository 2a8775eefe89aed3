/*
 * Constants only; the private constructor stops instances. All seven descriptors are identical, id
 * 0 and type 12, so on the wire they differ only in name, and the name says which call's reply is
 * expected.
 */
package app.devicedb;

import wire.TField;

/**
 * Field descriptors of the device-service results the server side writes: each call's result is
 * field 0, a struct.
 */
public final class ResultFields {
    public static final TField CURRENT_USER_INFO_SUCCESS = new TField((byte) 12, (short) 0);
    public static final TField LOCAL_SERVICE_SUCCESS = new TField((byte) 12, (short) 0);
    public static final TField DEVICE_SERVICES_SUCCESS = new TField((byte) 12, (short) 0);
    public static final TField EXCHANGE_SERVICES_SUCCESS = new TField((byte) 12, (short) 0);
    public static final TField SERVICES_BY_SID_SUCCESS = new TField((byte) 12, (short) 0);
    public static final TField DATA_EXPORTER_SUCCESS = new TField((byte) 12, (short) 0);
    public static final TField FULL_DEVICE_INFO_SUCCESS = new TField((byte) 12, (short) 0);

    private ResultFields() {
    }
}
