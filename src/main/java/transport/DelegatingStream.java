/*
 * Base transport that forwards reads, writes and buffer access to a delegate, a public field that
 * subclasses may replace. close, flush and isOpen handle a null delegate. The buffer methods,
 * read, readAll and write call the delegate directly. Both read and readAll turn an end-of-stream
 * error into -1.
 */
package transport;

import wire.ProtocolWriteException;
import wire.Transport;

public abstract class DelegatingStream extends Transport {
    public Transport delegate;

    public DelegatingStream(Transport delegate) {
        super();
        this.delegate = delegate;
    }

    @Override
    public void close() {
        Transport delegate = this.delegate;
        if(delegate == null) {
            return;
        }

        // A failing flush is swallowed so the delegate is still closed.
        try {
            delegate.flush();
        }
        catch(Exception ignored) {
        }

        this.delegate.close();
    }

    @Override
    public final void consumeBuffer(int len) {
        this.delegate.consumeBuffer(len);
    }

    @Override
    public void flush() throws ProtocolWriteException {
        Transport delegate = this.delegate;
        if(delegate == null) {
            return;
        }

        delegate.flush();
    }

    @Override
    public final byte[] getBuffer() {
        return this.delegate.getBuffer();
    }

    @Override
    public final int getBufferPosition() {
        return this.delegate.getBufferPosition();
    }

    @Override
    public final int getBytesRemainingInBuffer() {
        return this.delegate.getBytesRemainingInBuffer();
    }

    @Override
    public boolean isOpen() {
        Transport delegate = this.delegate;
        if(delegate == null) {
            return false;
        }

        return delegate.isOpen();
    }

    @Override
    public int read(byte[] buf, int offset, int len) throws ProtocolWriteException {
        try {
            return this.delegate.read(buf, offset, len);
        }
        catch(ProtocolWriteException e) {
            // Type 4 marks end of stream.
            if(e.type == 4) {
                return -1;
            }

            throw e;
        }
    }

    @Override
    public int readAll(byte[] buf, int len) throws ProtocolWriteException {
        // Like read, this maps an end-of-stream error to -1, so callers see -1 instead of an
        // exception; any other type is rethrown.
        try {
            return this.delegate.readAll(buf, len);
        }
        catch(ProtocolWriteException e) {
            if(e.type == 4) {
                return -1;
            }

            throw e;
        }
    }

    @Override
    public void write(byte[] buf, int offset, int len) throws ProtocolWriteException {
        this.delegate.write(buf, offset, len);
    }
}
