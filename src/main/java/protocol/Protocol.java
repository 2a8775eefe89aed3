/*
 * Fixes the call order every encoder and decoder here follows: a message begin, one struct of
 * fields closed by a stop field, then the matching ends. Each container header is followed by its
 * elements and then its end. Struct readers such as StatusChangedArgs and ApplicationException
 * loop on readFieldBegin until a field of type 0 and skip what they do not know. Only writeDouble
 * has a body here, built on writeI64; everything else is left to the subclass.
 */
package protocol;

import rpc.ProtocolException;
import schema.StructHeader;
import wire.ListHeader;
import wire.MapHeader;
import wire.TField;
import wire.TMessage;
import wire.Transport;

/**
 * Reads and writes messages, structs, fields, containers and values on a transport. The subclass
 * fixes the encoding: BinaryProtocol is the binary form that clients and servers here speak,
 * HeaderProtocol the text of HTTP headers.
 */
public abstract class Protocol {
    /**
     * Final, so a protocol stays bound to the one transport it was made with.
     */
    public final Transport transport;
    /**
     * Tag given by the subclass; nothing reads it.
     */
    public final int kind;

    public Protocol(Transport transport, int kind) {
        this.transport = transport;
        this.kind = kind;
    }

    /**
     * Callers pair each Begin with its End even where a subclass writes nothing for it, so the
     * same calling code works under any subclass.
     */
    public abstract void writeMessageBegin(TMessage message) throws ProtocolException;

    public abstract void writeMessageEnd() throws ProtocolException;

    public abstract void writeStructBegin() throws ProtocolException;

    public abstract void writeStructEnd() throws ProtocolException;

    public abstract void writeFieldBegin(TField field) throws ProtocolException;

    public abstract void writeFieldEnd() throws ProtocolException;

    public abstract void writeFieldStop() throws ProtocolException;

    public abstract void writeMapBegin(MapHeader map) throws ProtocolException;

    public abstract void writeMapEnd() throws ProtocolException;

    public abstract void writeListBegin(ListHeader list) throws ProtocolException;

    public abstract void writeListEnd() throws ProtocolException;

    public abstract void writeBool(boolean b) throws ProtocolException;

    public abstract void writeI16(short i16) throws ProtocolException;

    public abstract void writeI32(int i32) throws ProtocolException;

    public abstract void writeI64(long i64) throws ProtocolException;

    public abstract void writeString(String str) throws ProtocolException;

    /**
     * A double goes as the i64 of its bits.
     */
    public void writeDouble(double d) throws ProtocolException {
        // The 64 IEEE bits go out unchanged, so readDouble recovers NaN payloads and -0.0 exactly.
        writeI64(Double.doubleToLongBits(d));
    }

    public abstract TMessage readMessageBegin() throws ProtocolException;

    public abstract void readMessageEnd() throws ProtocolException;

    public abstract StructHeader readStructBegin() throws ProtocolException;

    public abstract void readStructEnd() throws ProtocolException;

    /**
     * Returns a field of type 0 at the end of a struct; callers must stop reading fields there.
     */
    public abstract TField readFieldBegin() throws ProtocolException;

    public abstract void readFieldEnd() throws ProtocolException;

    public abstract MapHeader readMapBegin() throws ProtocolException;

    public abstract void readMapEnd() throws ProtocolException;

    public abstract ListHeader readListBegin() throws ProtocolException;

    public abstract void readListEnd() throws ProtocolException;

    /**
     * A set has the same header as a list.
     */
    public abstract ListHeader readSetBegin() throws ProtocolException;

    public abstract void readSetEnd() throws ProtocolException;

    public abstract boolean readBool() throws ProtocolException;

    public abstract byte readByte() throws ProtocolException;

    public abstract short readI16() throws ProtocolException;

    public abstract int readI32() throws ProtocolException;

    public abstract long readI64() throws ProtocolException;

    public abstract double readDouble() throws ProtocolException;

    public abstract String readString() throws ProtocolException;

    public abstract byte[] readBinary() throws ProtocolException;
}
