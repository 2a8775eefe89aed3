/*
 * Constants only, used when call arguments are written. Ids repeat across descriptors, with id 1
 * on seven of them, because each descriptor only heads a field inside the argument struct of its
 * own call.
 */
package app.devicedb;

import wire.TField;

/**
 * Field descriptors of the device-service call arguments that ServiceClient writes; the ids and
 * types are those the server side reads.
 */
public final class ArgFields {
    public static final TField REGISTER_LISTENER_FIELD = new TField((byte) 12, (short) 1);
    public static final TField CONNECTION_ESTABLISHED_FIELD = new TField((byte) 2, (short) 2);
    public static final TField USER_INFO_FLAG_FIELD = new TField((byte) 2, (short) 1);
    public static final TField DATA_EXPORTER_SID_FIELD = new TField((byte) 11, (short) 1);
    public static final TField SERVICES_BY_SID_FILTER_FIELD = new TField((byte) 11, (short) 1);
    public static final TField LOCAL_SERVICE_FILTER_FIELD = new TField((byte) 11, (short) 1);
    public static final TField DEREGISTER_LISTENER_FIELD = new TField((byte) 12, (short) 1);
    /**
     * This and EXCHANGE_SID_FIELD take ids 1 and 2, so they can both sit in one argument struct
     * without clashing.
     */
    public static final TField EXCHANGE_SERVICES_FIELD = new TField((byte) 12, (short) 1);
    public static final TField EXCHANGE_SID_FIELD = new TField((byte) 11, (short) 2);
}
