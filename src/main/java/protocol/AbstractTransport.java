/*
 * Adapts java.io streams to Transport and turns stream failures into ProtocolWriteException with a
 * type code: 0 for an IOException, 1 for a missing stream and 4 for end of stream. Subclasses
 * assign inputStream and outputStream, and open does nothing, so the transport works only once
 * both streams are set. close releases both streams and nulls them, after which every read, write
 * or flush fails with type 1.
 */
package protocol;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import wire.ProtocolWriteException;
import wire.Transport;

/**
 * A transport over a pair of java.io streams, which subclasses set.
 */
public abstract class AbstractTransport extends Transport {
    public InputStream inputStream;
    public OutputStream outputStream;

    /**
     * Reports true even when the streams are null, so callers learn of a closed transport only
     * when a read or write throws.
     */
    @Override
    public boolean isOpen() {
        return true;
    }

    @Override
    public void open() throws ProtocolWriteException {
    }

    /**
     * Closes both streams, ignoring their errors, and forgets them.
     */
    @Override
    public void close() {
        if (this.inputStream != null) {
            try {
                this.inputStream.close();
            } catch (IOException ignored) {
            }
            // Nulling the field makes a second close a no-op and makes later reads fail with type
            // 1 instead of touching a closed stream.
            this.inputStream = null;
        }
        if (this.outputStream != null) {
            try {
                this.outputStream.close();
            } catch (IOException ignored) {
            }
            this.outputStream = null;
        }
    }

    @Override
    public int read(byte[] buf, int offset, int len) throws ProtocolWriteException {
        if (this.inputStream == null) {
            throw new ProtocolWriteException(1, "Cannot read from null inputStream");
        }
        try {
            int n = this.inputStream.read(buf, offset, len);
            // InputStream.read returns -1 at end of stream, and that becomes type 4 so callers can
            // tell it from an I/O error.
            if (n < 0) {
                throw new ProtocolWriteException(4, "End of stream");
            }
            // The count can be less than len, as InputStream.read allows, so callers that need
            // exactly len bytes must loop or use readAll.
            return n;
        } catch (IOException e) {
            // The IOException is kept as the cause, along with its message.
            throw new ProtocolWriteException(0, e.getMessage(), e);
        }
    }

    @Override
    public void write(byte[] buf, int offset, int len) throws ProtocolWriteException {
        if (this.outputStream == null) {
            throw new ProtocolWriteException(1, "Cannot write to null outputStream");
        }
        try {
            this.outputStream.write(buf, offset, len);
        } catch (IOException e) {
            throw new ProtocolWriteException(0, e.getMessage(), e);
        }
    }

    @Override
    public void flush() throws ProtocolWriteException {
        if (this.outputStream == null) {
            throw new ProtocolWriteException(1, "Cannot flush null outputStream");
        }
        try {
            this.outputStream.flush();
        } catch (IOException e) {
            throw new ProtocolWriteException(0, e.getMessage(), e);
        }
    }
}
