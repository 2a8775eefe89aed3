/*
 * Consumes and discards one value of a given wire type, reading nested values until structs, maps,
 * sets and lists are used up completely. CallCodec relies on it for fields it does not expect and
 * for the arguments of calls it cannot serve, so that the stream stays positioned at the next
 * value.
 */
package codecutil;

import protocol.Protocol;
import protocol.ProtocolViolationException;
import rpc.ProtocolException;
import wire.ListHeader;
import wire.MapHeader;

/**
 * Reads past one value of a given wire type, so that a reader can pass over fields it does not
 * know and stay aligned.
 */
public final class ProtocolUtil {
    /**
     * Wire types: 2 bool, 3 byte, 4 double, 6 i16, 8 i32, 10 i64, 11 string, 12 struct, 13 map,
     * 14 set, 15 list.
     */
    public static void skip(Protocol protocol, byte type) throws ProtocolException {
        switch (type) {
            case 2:
                protocol.readBool();
                return;
            case 3:
                protocol.readByte();
                return;
            case 4:
                protocol.readDouble();
                return;
            case 6:
                protocol.readI16();
                return;
            case 8:
                protocol.readI32();
                return;
            case 10:
                protocol.readI64();
                return;
            case 11:
                // Type 11 is consumed with readBinary, which takes the value without turning it
                // into a String.
                protocol.readBinary();
                return;
            case 12:
                protocol.readStructBegin();
                // Reads field headers until the stop type 0 and skips each field's value by its
                // declared type; field ids do not matter here.
                while (true) {
                    byte fieldType = protocol.readFieldBegin().type;
                    if (fieldType == 0) {
                        break;
                    }
                    skip(protocol, fieldType);
                    protocol.readFieldEnd();
                }
                protocol.readStructEnd();
                return;
            case 13:
                MapHeader map = protocol.readMapBegin();
                // Each entry is a key and then a value, each skipped by the header's types, e.g.
                // three string-to-i32 entries make six skip calls.
                for (int i = 0; i < map.size; i++) {
                    skip(protocol, map.keyType);
                    skip(protocol, map.valueType);
                }
                protocol.readMapEnd();
                return;
            case 14:
                // A set is skipped like a list, but with its own begin and end calls.
                ListHeader set = protocol.readSetBegin();
                for (int i = 0; i < set.size; i++) {
                    skip(protocol, set.elemType);
                }
                protocol.readSetEnd();
                return;
            case 15:
                ListHeader list = protocol.readListBegin();
                for (int i = 0; i < list.size; i++) {
                    skip(protocol, list.elemType);
                }
                protocol.readListEnd();
                return;
            default:
                // A value of unknown type has no known length, so reading cannot continue past it;
                // the error is thrown with code 1.
                throw new ProtocolViolationException("Cannot skip unknown type " + type, 1);
        }
    }
}
