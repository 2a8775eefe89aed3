/*
 * Encodes and decodes RPC messages for services described by a flat string table instead of
 * per-call code. call() writes a type-1 message whose struct holds the arguments and flushes it.
 * For a two-way call it then reads the reply, throwing a type-3 reply as an ApplicationException
 * and checking the sequence id. serve() does the matching step for one incoming call: it hands the
 * decoded arguments to a Target, then writes a type-2 reply or a type-3 error. Both sides go
 * through split, wireType, writeField/write and readFields/read. So each type letter must mean the
 * same on both ends, and table entries must match between client and service.
 */
package codecutil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.devicedb.ConnectionInfo;
import app.devicedb.Device;
import app.devicedb.DeviceCallback;
import app.devicedb.DeviceServices;
import app.devicedb.Query;
import app.devicedb.ServiceDescription;
import app.devicedb.ServiceEndpointData;
import app.filter.FilterMatcher;
import protocol.Protocol;
import rpc.ApplicationException;
import rpc.ProtocolException;
import wire.ListHeader;
import wire.MapHeader;
import wire.TField;
import wire.TMessage;

/**
 * Calls of a service whose calls are listed as triples: name, argument types, result type. A call
 * is a message whose struct holds the arguments as fields 1, 2, ...; the reply holds the result as
 * field 0, and a failed call is answered with an application exception. Types are letters: s
 * string, i i32, h i16, b bool, D Device, V ServiceDescription, C DeviceCallback, S DeviceServices,
 * Q Query, I ConnectionInfo, E ServiceEndpointData, M map of strings, F a filter (sent as its map);
 * L followed by a letter is a list of that type. A call without result has an empty result type; a
 * one-way call, whose reply is not waited for, has "-".
 */
public final class CallCodec {
    /**
     * The service's side of its calls: does the named call with the decoded arguments.
     */
    public interface Target {
        /**
         * Receives the arguments in table order, with absent ones as null. The returned value is
         * written as field 0 when the call has a result type. A ProtocolException or
         * RuntimeException thrown here becomes an internal-error reply.
         */
        Object invoke(String name, Object[] args) throws ProtocolException;
    }

    private CallCodec() {
    }

    /**
     * The argument and result types of the named call, or null when the table has none.
     */
    public static String[] find(String[] calls, String name) {
        // The table is walked in steps of three: name at i, argument types at i+1, result type at
        // i+2. E.g. {"ping", "s", "b"} looked up by "ping" gives {"s", "b"}. When a name appears
        // twice, the first entry wins.
        for (int i = 0; i < calls.length; i += 3) {
            if (calls[i].equals(name)) {
                return new String[] {calls[i + 1], calls[i + 2]};
            }
        }
        return null;
    }

    /**
     * Client side: sends the call and returns the result of its reply.
     */
    public static Object call(Protocol in, Protocol out, int seqId, String[] calls, String name, Object... args)
            throws ProtocolException {
        String[] types = find(calls, name);
        // Type 1 marks a call, and the service echoes seqId in its reply so the two can be
        // matched.
        out.writeMessageBegin(new TMessage((byte) 1, seqId, name));
        out.writeStructBegin();
        // Arguments pair with types by position: args[0] goes out as field 1 with the first type.
        // E.g. types "sLi" with ("a", list) writes a string field 1 and an i32-list field 2. Null
        // arguments are left out.
        List<String> argTypes = split(types[0]);
        for (int i = 0; i < args.length; i++) {
            writeField(out, argTypes.get(i), i + 1, args[i]);
        }
        out.writeFieldStop();
        out.writeStructEnd();
        out.writeMessageEnd();
        // The request is flushed before the reply is read, so buffered bytes reach the service
        // rather than sitting in the buffer while this side waits.
        out.transport.flush();
        // A one-way call returns null right after sending, without reading anything from in.
        if (types[1].equals("-")) {
            return null;
        }

        TMessage reply = in.readMessageBegin();
        // Type 3 is an exception reply. Its message end is read before throwing, so the input is
        // consumed up to the end of that message.
        if (reply.type == 3) {
            ApplicationException error = ApplicationException.read(in);
            in.readMessageEnd();
            throw error;
        }
        // This check comes after the exception case, so an error reply is thrown whatever seqId it
        // carries.
        if (reply.seqId != seqId) {
            throw new ApplicationException(4, name + " failed: out of sequence response");
        }
        // The result is read as field 0. E.g. result type "b" gives a one-slot array holding the
        // Boolean, while an empty result type gives a zero-length array and so null.
        Object[] result = readFields(in, types[1], 0);
        in.readMessageEnd();
        return result.length == 0 ? null : result[0];
    }

    /**
     * Service side: serves one call read from in. A call the table does not list is answered
     * with an unknown-method error, a failing one with an internal error carrying its message.
     */
    public static boolean serve(Protocol in, Protocol out, String[] calls, Target target)
            throws IOException, ProtocolException {
        TMessage call = in.readMessageBegin();
        String[] types = find(calls, call.name);
        if (types == null) {
            // The unread argument struct (type 12) is skipped whole, so the next message starts at
            // the right byte and the connection can carry on after the error reply.
            ProtocolUtil.skip(in, (byte) 12);
            in.readMessageEnd();
            fail(out, call, new ApplicationException(1, "Invalid method name: '" + call.name + "'"));
            // Every path returns true; read and write failures leave as exceptions instead.
            return true;
        }
        // Arguments are read as fields numbered from 1, matching the numbering that call() writes.
        Object[] args = readFields(in, types[0], 1);
        in.readMessageEnd();
        Object result;
        try {
            result = target.invoke(call.name, args);
        } catch (ProtocolException | RuntimeException e) {
            // The error reply reuses the call's seqId and name, so the caller's call() reads it as
            // type 3 and throws it.
            fail(out, call, new ApplicationException(6, "Internal error processing " + call.name + ": " + e.getMessage()));
            return true;
        }
        // Type 2 marks a normal reply, and it echoes the call's seqId and name.
        out.writeMessageBegin(new TMessage((byte) 2, call.seqId, call.name));
        out.writeStructBegin();
        // With an empty result type the reply is an empty struct. A null result is also left out
        // by writeField, so the client gets null either way.
        if (!types[1].isEmpty()) {
            writeField(out, types[1], 0, result);
        }
        out.writeFieldStop();
        out.writeStructEnd();
        out.writeMessageEnd();
        out.transport.flush();
        return true;
    }

    /**
     * An exception reply carries the ApplicationException's own struct where a result struct would
     * go.
     */
    private static void fail(Protocol out, TMessage call, ApplicationException error) throws ProtocolException {
        out.writeMessageBegin(new TMessage((byte) 3, call.seqId, call.name));
        error.write(out);
        out.writeMessageEnd();
        out.transport.flush();
    }

    /**
     * Splits a type string into one entry per value: a single letter, or L with exactly the one
     * letter after it.
     */
    private static List<String> split(String types) {
        ArrayList<String> list = new ArrayList<String>();
        for (int i = 0; i < types.length(); i++) {
            // E.g. "sLDi" gives ["s", "LD", "i"]: at the L, end jumps two characters and i is set
            // so the loop continues just past the pair.
            int end = types.charAt(i) == 'L' ? i + 2 : i + 1;
            list.add(types.substring(i, end));
            i = end - 1;
        }
        return list;
    }

    private static byte wireType(String type) {
        switch (type.charAt(0)) {
            case 's':
                return 11;
            case 'i':
                return 8;
            case 'h':
                return 6;
            case 'b':
                return 2;
            case 'M':
            case 'F':
                return 13;
            case 'L':
                return 15;
            default:
                return 12;
        }
    }

    /**
     * A null value is left out.
     */
    private static void writeField(Protocol out, String type, int id, Object value) throws ProtocolException {
        if (value != null) {
            // The field header uses the same wireType that readFields compares on the other side,
            // so a letter that differs between the two ends makes the reader skip the field.
            out.writeFieldBegin(new TField(wireType(type), (short) id));
            write(out, type, value);
            out.writeFieldEnd();
        }
    }

    private static void write(Protocol out, String type, Object value) throws ProtocolException {
        switch (type.charAt(0)) {
            case 's':
                out.writeString((String) value);
                return;
            case 'i':
                // The casts unbox, so the value must be the exact boxed type, e.g. a Short for
                // "h", or a ClassCastException is thrown.
                out.writeI32((Integer) value);
                return;
            case 'h':
                out.writeI16((Short) value);
                return;
            case 'b':
                out.writeBool((Boolean) value);
                return;
            // These types write their own struct; read() mirrors this by creating an empty
            // instance and calling its read.
            case 'D':
                ((Device) value).write(out);
                return;
            case 'V':
                ((ServiceDescription) value).write(out);
                return;
            case 'C':
                ((DeviceCallback) value).write(out);
                return;
            case 'S':
                ((DeviceServices) value).write(out);
                return;
            // Query, ConnectionInfo and ServiceEndpointData are written field by field here. An
            // optional primitive goes out only when its isSet flag is on, e.g. isSet[0] true with
            // enabledOnly false still writes field 3 as false.
            case 'Q': {
                Query query = (Query) value;
                out.writeStructBegin();
                writeField(out, "D", 1, query.device);
                writeField(out, "s", 2, query.serviceId);
                writeField(out, "b", 3, query.isSet[0] ? (Object) query.enabledOnly : null);
                out.writeFieldStop();
                out.writeStructEnd();
                return;
            }
            case 'I': {
                ConnectionInfo info = (ConnectionInfo) value;
                out.writeStructBegin();
                writeField(out, "D", 1, info.sourceDevice);
                writeField(out, "D", 2, info.destinationDevice);
                writeField(out, "s", 3, info.sourceDetails);
                writeField(out, "i", 4, info.isSet[0] ? (Object) info.destinationDetails : null);
                out.writeFieldStop();
                out.writeStructEnd();
                return;
            }
            case 'E': {
                ServiceEndpointData endpoint = (ServiceEndpointData) value;
                out.writeStructBegin();
                writeField(out, "D", 1, endpoint.device);
                writeField(out, "V", 2, endpoint.serviceDescription);
                writeField(out, "Ls", 3, endpoint.channelIds);
                out.writeFieldStop();
                out.writeStructEnd();
                return;
            }
            case 'M':
            case 'F': {
                // A filter goes out as its originalParams map, so "F" and "M" share one wire form;
                // read() turns "F" back into a FilterMatcher.
                Map<String, String> map = value instanceof FilterMatcher ? ((FilterMatcher) value).originalParams : (Map) value;
                // Both key and value types are declared as string (11), and map.size() gives the
                // entry count the reader loops over.
                out.writeMapBegin(new MapHeader((byte) 11, (byte) 11, map.size()));
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    out.writeString(entry.getKey());
                    out.writeString(entry.getValue());
                }
                out.writeMapEnd();
                return;
            }
            default: {
                List list = (List) value;
                // For an L type the element type is the rest of the string, e.g. "LD" writes a
                // list header of type 12 and then each Device.
                String element = type.substring(1);
                out.writeListBegin(new ListHeader(wireType(element), list.size()));
                for (Object item : list) {
                    write(out, element, item);
                }
                out.writeListEnd();
            }
        }
    }

    /**
     * Reads a struct whose fields firstId, firstId + 1, ... have the given types; fields it does
     * not expect are skipped, missing ones stay null.
     */
    private static Object[] readFields(Protocol in, String types, int firstId) throws ProtocolException {
        List<String> list = split(types);
        Object[] values = new Object[list.size()];
        in.readStructBegin();
        while (true) {
            TField field = in.readFieldBegin();
            // Wire type 0 is the stop marker that ends a struct.
            if (field.type == 0) {
                break;
            }
            // Field ids map to slots relative to firstId, e.g. with firstId 1 and types "Dsb",
            // field 2 lands in slot 1. Ids out of range, or with a wire type other than the
            // expected one, are skipped, so unknown or mismatched fields do not fail the read.
            int index = field.id - firstId;
            if (index >= 0 && index < values.length && field.type == wireType(list.get(index))) {
                values[index] = read(in, list.get(index));
            } else {
                ProtocolUtil.skip(in, field.type);
            }
            in.readFieldEnd();
        }
        in.readStructEnd();
        return values;
    }

    private static Object read(Protocol in, String type) throws ProtocolException {
        try {
            switch (type.charAt(0)) {
                case 's':
                    return in.readString();
                case 'i':
                    return in.readI32();
                case 'h':
                    return in.readI16();
                case 'b':
                    return in.readBool();
                case 'D': {
                    Device device = new Device();
                    device.read(in);
                    return device;
                }
                case 'V': {
                    ServiceDescription description = new ServiceDescription();
                    description.read(in);
                    return description;
                }
                case 'C': {
                    DeviceCallback callback = new DeviceCallback();
                    callback.read(in);
                    return callback;
                }
                case 'S': {
                    DeviceServices services = new DeviceServices();
                    services.read(in);
                    return services;
                }
                case 'Q': {
                    // Mirrors the Query writer: an absent field 3 leaves isSet[0] false and
                    // enabledOnly false.
                    Object[] fields = readFields(in, "Dsb", 1);
                    Query query = new Query((Device) fields[0], (String) fields[1]);
                    query.isSet[0] = fields[2] != null;
                    query.enabledOnly = fields[2] != null && (Boolean) fields[2];
                    return query;
                }
                case 'I': {
                    Object[] fields = readFields(in, "DDsi", 1);
                    ConnectionInfo info = new ConnectionInfo();
                    info.sourceDevice = (Device) fields[0];
                    info.destinationDevice = (Device) fields[1];
                    info.sourceDetails = (String) fields[2];
                    info.isSet[0] = fields[3] != null;
                    // An absent field 4 gives destinationDetails 0 with isSet[0] false, so only
                    // the flag tells an unset value from a real 0.
                    info.destinationDetails = fields[3] == null ? 0 : (Integer) fields[3];
                    return info;
                }
                case 'M':
                case 'F': {
                    MapHeader header = in.readMapBegin();
                    HashMap<String, String> map = new HashMap<String, String>();
                    for (int i = 0; i < header.size; i++) {
                        map.put(in.readString(), in.readString());
                    }
                    in.readMapEnd();
                    return type.charAt(0) == 'F' ? new FilterMatcher(map) : map;
                }
                default: {
                    // For an L type each element is read with the letter after L, header.size
                    // times, into a list presized to that count.
                    ListHeader header = in.readListBegin();
                    ArrayList list = new ArrayList(header.size);
                    for (int i = 0; i < header.size; i++) {
                        list.add(read(in, type.substring(1)));
                    }
                    in.readListEnd();
                    return list;
                }
            }
        } catch (IOException e) {
            // I/O failures from the nested reads are rethrown as ProtocolException, so callers
            // handle a single failure type.
            throw new ProtocolException(e.getMessage(), e);
        }
    }
}
