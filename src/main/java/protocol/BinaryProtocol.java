/*
 * Encodes and decodes RPC data on a Transport in fixed-width big-endian form. Every primitive goes
 * through writeByte, writeI16, writeI32, writeI64 or readBytes. All fixed-size values share one
 * 8-byte scratch buffer, so each read result must be copied out before the next read, and calls on
 * one instance must not overlap. Lengths go through readSize, which rejects negatives, and a short
 * read from the transport becomes type 4. Every end method, and the struct begin, writes and reads
 * nothing, so the bytes are exactly the headers and values in call order.
 */
package protocol;

import java.nio.charset.StandardCharsets;

import rpc.ProtocolException;
import schema.StructHeader;
import wire.ListHeader;
import wire.MapHeader;
import wire.ProtocolWriteException;
import wire.TField;
import wire.TMessage;
import wire.Transport;

/**
 * The binary protocol ("bp"): big-endian integers, strings and binaries as a 4-byte length and
 * their bytes, a field as its type byte and 2-byte id, a message header as a versioned 4-byte word
 * holding the type, then the name and the sequence id. Struct starts and ends take no bytes; the
 * stop field (type 0) ends a struct.
 */
public final class BinaryProtocol extends Protocol {
    /**
     * The high 16 bits mark version 1 and the low byte carries the message type; for example, type
     * 1 gives 0x80010001.
     */
    public static final int VERSION_1 = 0x80010000;
    /**
     * Masking a header word leaves only its version half, for comparison with VERSION_1.
     */
    public static final int VERSION_MASK = 0xffff0000;

    /**
     * Eight bytes is the widest fixed value (i64). Both writes and readBytes reuse this buffer.
     */
    public final byte[] buffer = new byte[8];

    public BinaryProtocol(Transport transport) {
        super(transport, 0);
    }

    /**
     * The form a protocol factory asks for: messages are always written and read with the version
     * word, so the strictness flags change nothing here.
     */
    public BinaryProtocol(Transport transport, boolean strictRead, boolean strictWrite) {
        // The strictness flags are dropped, so both constructors behave the same.
        this(transport);
    }

    @Override
    public final void writeMessageBegin(TMessage message) throws ProtocolException {
        // The & 0xff keeps the type inside the low byte so it cannot change the version bits; the
        // wire order is the header word, the name with its length, then seqId.
        writeI32(VERSION_1 | (message.type & 0xff));
        writeString(message.name);
        writeI32(message.seqId);
    }

    @Override
    public final void writeMessageEnd() {
    }

    @Override
    public final void writeStructBegin() {
    }

    @Override
    public final void writeStructEnd() {
    }

    @Override
    public final void writeFieldBegin(TField field) throws ProtocolException {
        // A field header is 3 bytes; for example, type 11 with id 1 is 0B 00 01.
        writeByte(field.type);
        writeI16(field.id);
    }

    @Override
    public final void writeFieldEnd() {
    }

    @Override
    public final void writeFieldStop() throws ProtocolException {
        // The stop field is the single byte 0 with no id, which is why readFieldBegin reads no id
        // after a 0 type.
        writeByte((byte) 0);
    }

    @Override
    public final void writeMapBegin(MapHeader map) throws ProtocolException {
        // A map header is 6 bytes: key type, value type, then the entry count as an i32.
        writeByte(map.keyType);
        writeByte(map.valueType);
        writeI32(map.size);
    }

    @Override
    public final void writeMapEnd() {
    }

    @Override
    public final void writeListBegin(ListHeader list) throws ProtocolException {
        writeByte(list.elemType);
        writeI32(list.size);
    }

    @Override
    public final void writeListEnd() {
    }

    @Override
    public final void writeBool(boolean b) throws ProtocolException {
        // readBool counts only the byte 1 as true.
        writeByte(b ? (byte) 1 : (byte) 0);
    }

    public final void writeByte(byte b) throws ProtocolException {
        this.buffer[0] = b;
        this.transport.write(this.buffer, 0, 1);
    }

    @Override
    public final void writeI16(short i16) throws ProtocolException {
        // High byte first; for example, 0x1234 is written as 12 34.
        this.buffer[0] = (byte) (i16 >> 8);
        this.buffer[1] = (byte) i16;
        this.transport.write(this.buffer, 0, 2);
    }

    @Override
    public final void writeI32(int i32) throws ProtocolException {
        for (int i = 0; i < 4; i++) {
            // Step i takes the byte that sits 24 - 8i bits up, so 258 becomes 00 00 01 02.
            this.buffer[i] = (byte) (i32 >> (24 - 8 * i));
        }
        this.transport.write(this.buffer, 0, 4);
    }

    @Override
    public final void writeI64(long i64) throws ProtocolException {
        for (int i = 0; i < 8; i++) {
            // The same big-endian layout over 8 bytes, with shifts from 56 down to 0.
            this.buffer[i] = (byte) (i64 >> (56 - 8 * i));
        }
        this.transport.write(this.buffer, 0, 8);
    }

    public final void writeDouble(double d) throws ProtocolException {
        writeI64(Double.doubleToLongBits(d));
    }

    @Override
    public final void writeString(String str) throws ProtocolException {
        // The length prefix counts UTF-8 bytes, not chars; for example, "é" has length 2. str must
        // not be null, since getBytes is called on it.
        writeBinary(str.getBytes(StandardCharsets.UTF_8));
    }

    public final void writeBinary(byte[] bytes) throws ProtocolException {
        // The length is always written first; an empty array is just four zero bytes.
        writeI32(bytes.length);
        this.transport.write(bytes, 0, bytes.length);
    }

    /**
     * Only the versioned header that writeMessageBegin writes is accepted.
     */
    @Override
    public final TMessage readMessageBegin() throws ProtocolException {
        int word = readI32();
        // Only the top 16 bits are compared. 0x80010002 passes, while a word such as 0x00000005
        // fails with type 4.
        if ((word & VERSION_MASK) != VERSION_1) {
            throw new ProtocolViolationException("Bad version in readMessageBegin", 4);
        }
        String name = readString();
        // The name is read into a local first because it comes before seqId on the wire, while the
        // TMessage constructor takes seqId before name.
        return new TMessage((byte) (word & 0xff), readI32(), name);
    }

    @Override
    public final void readMessageEnd() {
    }

    @Override
    public final StructHeader readStructBegin() {
        // No bytes are read here; the struct's extent is known only from its stop field.
        return new StructHeader(0);
    }

    @Override
    public final void readStructEnd() {
    }

    @Override
    public final TField readFieldBegin() throws ProtocolException {
        byte type = readByte();
        // The type byte is copied into a local before readI16 reuses the scratch buffer. A stop
        // field yields id 0 without reading an id.
        return new TField(type, type == 0 ? (short) 0 : readI16());
    }

    @Override
    public final void readFieldEnd() {
    }

    @Override
    public final MapHeader readMapBegin() throws ProtocolException {
        // Each byte is copied out before the next read overwrites the buffer.
        byte keyType = readByte();
        byte valueType = readByte();
        return new MapHeader(keyType, valueType, readSize());
    }

    @Override
    public final void readMapEnd() {
    }

    @Override
    public final ListHeader readListBegin() throws ProtocolException {
        byte elemType = readByte();
        return new ListHeader(elemType, readSize());
    }

    @Override
    public final void readListEnd() {
    }

    @Override
    public final ListHeader readSetBegin() throws ProtocolException {
        // Sets share the list header layout, so a set is decoded as a list.
        return readListBegin();
    }

    @Override
    public final void readSetEnd() {
    }

    @Override
    public final boolean readBool() throws ProtocolException {
        // Any byte other than 1, including 2 or 255, reads as false.
        return readByte() == 1;
    }

    @Override
    public final byte readByte() throws ProtocolException {
        return readBytes(1)[0];
    }

    @Override
    public final short readI16() throws ProtocolException {
        byte[] b = readBytes(2);
        // Masking with 0xff stops sign extension; for example, FF FE decodes to -2.
        return (short) (((b[0] & 0xff) << 8) | (b[1] & 0xff));
    }

    @Override
    public final int readI32() throws ProtocolException {
        byte[] b = readBytes(4);
        // The same masking over four bytes; for example, 00 00 01 02 gives 258.
        return ((b[0] & 0xff) << 24) | ((b[1] & 0xff) << 16) | ((b[2] & 0xff) << 8) | (b[3] & 0xff);
    }

    @Override
    public final long readI64() throws ProtocolException {
        byte[] b = readBytes(8);
        long v = 0;
        for (int i = 0; i < 8; i++) {
            // Each step shifts the value so far left by one byte and ORs in the next unsigned
            // byte.
            v = (v << 8) | (b[i] & 0xff);
        }
        return v;
    }

    @Override
    public final double readDouble() throws ProtocolException {
        return Double.longBitsToDouble(readI64());
    }

    @Override
    public final String readString() throws ProtocolException {
        return new String(readBinary(), StandardCharsets.UTF_8);
    }

    @Override
    public final byte[] readBinary() throws ProtocolException {
        // readSize guarantees a non-negative length before the array is made.
        byte[] bytes = new byte[readSize()];
        // A zero length skips the transport call and returns an empty array.
        if (bytes.length > 0 && this.transport.readAll(bytes, bytes.length) != bytes.length) {
            throw new ProtocolWriteException(4, "End of stream in readBinary");
        }
        return bytes;
    }

    public final int readSize() throws ProtocolException {
        int size = readI32();
        // A negative count, for example from a corrupt header, is rejected with type 2 before any
        // allocation.
        if (size < 0) {
            throw new ProtocolViolationException("Negative length: " + size, 2);
        }
        return size;
    }

    /**
     * Reads into the scratch buffer. A layered transport reports the end of the stream by
     * returning fewer bytes, which is raised here as type 4.
     */
    public final byte[] readBytes(int len) throws ProtocolException {
        // len must be at most 8, the buffer's size. The array returned is the shared buffer, valid
        // only until the next read.
        if (this.transport.readAll(this.buffer, len) != len) {
            throw new ProtocolWriteException(4, "End of stream");
        }
        return this.buffer;
    }
}
