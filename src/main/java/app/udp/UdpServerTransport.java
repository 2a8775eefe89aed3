package app.udp;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import app.concurrent.WorkerPool;

import logging.Logger2;

import wire.ProtocolWriteException;

// Receiving side of the UDP transport; write operations are not supported.
public final class UdpServerTransport extends UdpTransportBase {
    /**
     * Guards buffer and readPosition. The reader thread appends under this lock, and read() waits
     * on it.
     */
    public final Object lock = new Object();

    /**
     * The bytes from readPosition up to buffer.position() are unread. The buffer stays in write
     * mode, so position marks the write end.
     */
    public int readPosition;
    public final ByteBuffer buffer;

    public final WorkerPool readerThread;

    public UdpServerTransport() {
        this.readerThread = new WorkerPool("TUdpReader");
        synchronized (lock) {
            // Allocate a receive buffer of 65536 bytes.
            buffer = ByteBuffer.wrap(new byte[65536]);
            readPosition = buffer.position();
        }
    }

    /**
     * Waits at most once when nothing is buffered. If the buffer is still empty after waking,
     * because of a close or an interrupt, it returns 0. Returns at most lengthToRead bytes and may
     * return fewer.
     */
    @Override
    public final int read(byte[] messageBytes, int offset, int lengthToRead) {

        int totalBytesRead = 0;
        synchronized (lock) {
            int available = availableBytes();

            // Check if the data is available in the buffer
            if (available <= 0) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    Logger2.info("TUdpReader", "Exception when waiting for the data to become " +
                            "available", null);
                }
                // Make sure we have enough data available
                if (availableBytes() <= 0) {
                    return totalBytesRead;
                }
            }

            // Read at most the available bytes
            available = availableBytes();

            // The write end is saved and restored after the read, so the reader thread keeps
            // appending where it left off.
            int bufferPosition = buffer.position();
            ((Buffer) this.buffer).position(this.readPosition);

            int bytesToRead = Math.min(lengthToRead, available);

            buffer.get(messageBytes, offset, bytesToRead);
            this.readPosition += bytesToRead;

            totalBytesRead += bytesToRead;
            ((Buffer) this.buffer).position(bufferPosition);
        }

        return totalBytesRead;
    }

    @Override
    public final void write(byte[] messageBytes, int offset, int sizeToWrite) {
        throw new UnsupportedOperationException("Write operation is not supported on an UDP Server" +
                " Socket");
    }

    /**
     * Method to calculate the bytes available to read from the buffer
     * @return the number of unread bytes
     */
    public final int availableBytes() {
        synchronized (lock) {
            return (buffer.position() - readPosition);
        }
    }

    @Override
    public final void flush() {
        // no op
    }

    /**
     * The socket is opened before the reader task is submitted because the task receives on it
     * straight away.
     */
    @Override
    public final void open() throws ProtocolWriteException {
        super.open();
        // Start Receive Thread
        synchronized (this.readerThread) {
            this.readerThread.start(1, false);
        }

        this.readerThread.submit(new UdpReaderThread(this));
    }

    /**
     * The socket is closed first so a blocked receive fails and the reader loop can end while the
     * pool shuts down.
     */
    @Override
    public final void close() {
        super.close();
        // Stop the Datagram receiver thread.
        this.readerThread.shutdown(2000L, 5000L);
    }
}
