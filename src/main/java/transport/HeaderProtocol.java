/*
 * Protocol over text headers, where only strings can be written or read. Every other typed read or
 * write throws ProtocolViolationException, while the struct, field, list, map and message markers
 * do nothing or return null. readString reads a whole header block: a subclass's readStatusLine
 * copies the first line and returns the line state it reached. readUntilBlankLine then continues
 * from that state to the blank line, and the bytes are decoded as UTF-8. The 8-byte buffer is
 * scratch space shared by both steps.
 */
package transport;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

import protocol.Protocol;
import wire.ListHeader;
import wire.MapHeader;
import wire.TMessage;
import protocol.ProtocolViolationException;
import wire.TField;
import rpc.ProtocolException;
import schema.StructHeader;
import wire.ProtocolWriteException;
import wire.Transport;

public abstract class HeaderProtocol extends Protocol {
    public final byte[] buffer;

    public HeaderProtocol(Transport transport) {
        super(transport, 6);
        // readUntilBlankLine uses only the first byte, while HeaderReader also reads 8 bytes at a
        // time into it.
        this.buffer = new byte[8];
    }

    @Override
    public final void readMessageEnd() {
    }

    @Override
    public final ListHeader readSetBegin() {
        return null;
    }

    @Override
    public final void readSetEnd() {
    }

    @Override
    public final String readString() throws ProtocolException {
        ByteArrayOutputStream stream = new ByteArrayOutputStream(200);
        // The status line is included in the returned string. Its return value is the state
        // readUntilBlankLine starts in: after a status line already ended with CR LF it starts at
        // 2, so a further CR LF ends the block at once.
        this.readUntilBlankLine(stream, this.readStatusLine(stream));
        try {
            return new String(stream.toByteArray(), "UTF-8");
        }
        catch(UnsupportedEncodingException e) {
            throw new ProtocolException("JVM does not support UTF-8");
        }
    }

    @Override
    public final StructHeader readStructBegin() {
        return new StructHeader(3);
    }

    @Override
    public final void readStructEnd() {
    }

    @Override
    public final void writeBool(boolean z) throws ProtocolViolationException {
        throw new ProtocolViolationException("Cannot write boolean to headers", 0);
    }

    @Override
    public final void writeFieldBegin(TField f) {
    }

    @Override
    public final void writeFieldEnd() {
    }

    @Override
    public final void writeFieldStop() {
    }

    @Override
    public final void writeI16(short n) throws ProtocolViolationException {
        throw new ProtocolViolationException("Cannot write i16 to headers", 0);
    }

    @Override
    public final void writeI32(int v) throws ProtocolViolationException {
        throw new ProtocolViolationException("Cannot write i32 to headers", 0);
    }

    @Override
    public final void writeI64(long v) throws ProtocolViolationException {
        throw new ProtocolViolationException("Cannot write i64 to headers", 0);
    }

    @Override
    public final void writeListBegin(ListHeader l) {
    }

    @Override
    public final void writeListEnd() {
    }

    @Override
    public final void writeMapBegin(MapHeader m) {
    }

    @Override
    public final void writeMapEnd() {
    }

    @Override
    public final void writeMessageBegin(TMessage message) {
    }

    @Override
    public final void writeMessageEnd() {
    }

    @Override
    public final void writeString(String s) throws ProtocolException {
        try {
            // The limit counts chars before encoding, so non-ASCII text can write more than 8192
            // bytes. No length prefix or line end is added; callers supply CR LF themselves.
            if(s.length() > 8192) {
                throw new ProtocolException("String write contains more than max chars. Size:" + s.length() + ". Max:" + 8192);
            }

            byte[] bytes = s.getBytes("UTF-8");
            ((Transport)this.transport).write(bytes, 0, bytes.length);
        }
        catch(UnsupportedEncodingException e) {
            throw new ProtocolException("JVM does not support UTF-8");
        }
    }

    @Override
    public final void writeStructBegin() {
    }

    @Override
    public final void writeStructEnd() {
    }

    /**
     * Implementations copy the first header line into stream and return the readUntilBlankLine
     * state to resume from (0 to 3).
     */
    public abstract int readStatusLine(ByteArrayOutputStream stream) throws ProtocolViolationException, ProtocolWriteException;

    // Copies bytes until an empty line (CR LF CR LF) ends the header block.
    public final void readUntilBlankLine(ByteArrayOutputStream buffer, int lineMode) throws ProtocolException {
        // lineMode runs 0 in text, 1 after CR, 2 after CR LF and 3 after CR LF CR; an LF in state
        // 3 ends the block. Each byte is stored before it is checked, so the terminating CR LF CR
        // LF stays in the buffer. A start state outside 0 to 3 throws on the first byte.
        int count;
        // The 8192-byte cap counts only bytes after the status line; a block with no blank line
        // within it throws.
        for(count = 0; count < 8192; ++count) {
            ((Transport)this.transport).readAll(this.buffer, 1);
            buffer.write(this.buffer, 0, 1);
            switch(lineMode) {
                case 0: {
                    if(this.buffer[0] == 13) {
                        lineMode = 1;
                    }
                    break;
                }
                case 1: {
                    // Any byte but LF, even a second CR, drops back to 0, so CR CR LF is not taken
                    // as a line end.
                    lineMode = this.buffer[0] != 10 ? 0 : 2;
                    break;
                }
                case 2: {
                    if(this.buffer[0] == 13) {
                        lineMode = 3;
                        break;
                    }

                    lineMode = 0;
                    break;
                }
                case 3: {
                    if(this.buffer[0] == 10) {
                        return;
                    }

                    lineMode = 0;
                    break;
                }
                default: {
                    throw new ProtocolException("Unknown state reading header");
                }
            }
        }

        throw new ProtocolViolationException("Header data too long.", 0);
    }

    @Override
    public final byte[] readBinary() throws ProtocolViolationException {
        throw new ProtocolViolationException("Cannot read binary data from headers", 0);
    }

    @Override
    public final boolean readBool() throws ProtocolViolationException {
        throw new ProtocolViolationException("Cannot read boolean from headers", 0);
    }

    @Override
    public final byte readByte() throws ProtocolViolationException {
        throw new ProtocolViolationException("Cannot read byte from headers", 0);
    }

    /**
     * readI64 always throws its i64 ProtocolViolationException, so doubles are rejected with that
     * message.
     */
    @Override
    public final double readDouble() {
        this.readI64();
        throw null;
    }

    @Override
    public final TField readFieldBegin() {
        return null;
    }

    @Override
    public final void readFieldEnd() {
    }

    @Override
    public final short readI16() throws ProtocolViolationException {
        throw new ProtocolViolationException("Cannot read i16 from headers", 0);
    }

    @Override
    public final int readI32() throws ProtocolViolationException {
        throw new ProtocolViolationException("Cannot read i32 from headers", 0);
    }

    @Override
    public final long readI64() {
        // The checked ProtocolViolationException goes through sneakyThrow, so it reaches callers
        // though readI64 declares no throws clause.
        try {
            throw new ProtocolViolationException("Cannot read i64 from headers", 0);
        }
        catch(Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final ListHeader readListBegin() {
        return null;
    }

    @Override
    public final void readListEnd() {
    }

    @Override
    public final MapHeader readMapBegin() {
        return null;
    }

    @Override
    public final void readMapEnd() {
    }

    @Override
    public final TMessage readMessageBegin() {
        return null;
    }

    // Rethrows a checked exception from a method that does not declare it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original exception is thrown unchanged and this never
        // returns. The RuntimeException return type only lets callers write throw
        // sneakyThrow(...).
        throw (T) thrown;
    }
}
