/*
 * Wraps one blocking stream call on a MemoryTransport so the transport can run it on its executor
 * and wait with a timeout. call delegates to performIo for every operation code. performIo reads
 * from the transport's input stream or writes to its output stream over buffer[offset, offset +
 * length).
 */
package app.transport;

import java.io.IOException;
import java.util.concurrent.Callable;

public final class MemoryIoTask implements Callable {
    public final byte[] buffer;
    public final int length;
    public final int offset;
    public final int operation;
    public final MemoryTransport transport;

    @Override // java.util.concurrent.Callable
    public final Object call() throws IOException {
        switch (this.operation) {
            case 0:
                return performIo();
            default:
                return performIo();
        }
    }

    public MemoryIoTask(MemoryTransport transport, byte[] buffer, int offset, int length, int operation) {
        this.operation = operation;
        this.transport = transport;
        this.buffer = buffer;
        this.offset = offset;
        this.length = length;
    }

    // operation 0 reads into the buffer, any other value writes from it
    public final Integer performIo() throws IOException {
        switch (this.operation) {
            case 0:
                // May return fewer bytes than length, or -1 at end of stream. The count is passed
                // back unchanged.
                return Integer.valueOf(this.transport.inputStream.read(this.buffer, this.offset, this.length));
            default:
                this.transport.outputStream.write(this.buffer, this.offset, this.length);
                // Writes report 0, and MemoryTransport.write ignores the result.
                return 0;
        }
    }
}
