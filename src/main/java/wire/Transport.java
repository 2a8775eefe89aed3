/*
 * Abstract byte stream whose subclasses implement raw open, close, read and write. On top of read
 * this base adds readAll, a loop that blocks until a buffer is full. flush and consumeBuffer do
 * nothing unless overridden, and the buffer accessors report no buffer: null, position 0 and -1
 * remaining.
 */
package wire;

import java.io.IOException;

/**
 * A byte stream between two ends. Subclasses provide open, close, read and write; the buffer
 * accessors describe a transport with no readable buffer of its own.
 */
public abstract class Transport {
    public abstract boolean isOpen();

    public abstract void open() throws IOException, ProtocolWriteException;

    public abstract void close();

    public abstract int read(byte[] buf, int offset, int len) throws ProtocolWriteException;

    public abstract void write(byte[] buf, int offset, int len) throws ProtocolWriteException;

    public void flush() throws ProtocolWriteException {
    }

    /**
     * Fills buf from index 0 with exactly len bytes. A read that gives nothing means the other end
     * has gone, which is reported as type 4.
     */
    public int readAll(byte[] buf, int len) throws ProtocolWriteException {
        int got = 0;
        // Loops because read may return fewer bytes than asked; each pass asks only for the
        // remainder, for example len 10 with 4 returned first then asks for 6 at offset 4.
        while (got < len) {
            int n = read(buf, got, len - got);
            // Zero is treated like -1, so a read that makes no progress fails instead of spinning
            // forever.
            if (n <= 0) {
                throw new ProtocolWriteException(4, "End of stream after " + got + " of " + len + " bytes");
            }
            got += n;
        }
        // On success this is always equal to len.
        return got;
    }

    /**
     * The app on the other end, when the transport carries it; a plain transport does not.
     */
    public String getAppId() {
        return null;
    }

    public byte[] getBuffer() {
        return null;
    }

    public int getBufferPosition() {
        return 0;
    }

    public int getBytesRemainingInBuffer() {
        // -1 rather than 0 tells having no buffer apart from having an empty one.
        return -1;
    }

    public void consumeBuffer(int len) {
    }
}
