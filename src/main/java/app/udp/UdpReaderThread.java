package app.udp;

import java.net.DatagramPacket;
import java.nio.Buffer;
import java.nio.BufferOverflowException;

import logging.Logger2;

import app.concurrent.Task;

/**
 * Receives datagrams on the server transport's socket and appends them to its shared buffer,
 * waking readers blocked in read().
 */
public final class UdpReaderThread extends Task {
    /**
     * The loop runs while this is false. cancel() and a closed socket set it to true.
     */
    public volatile boolean stopped = false;
    public final UdpServerTransport transport;

    public UdpReaderThread(UdpServerTransport transport) {
        super(0);
        this.transport = transport;
    }

    @Override
    public final void execute() {
        // One 65536-byte array is reused for every datagram, which is large enough for any UDP
        // payload.
        final byte[] buffer = new byte[65536];
        while (!this.stopped) {
            final DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                this.transport.socket.receive(packet);
                if (packet.getLength() <= 0) {
                    continue;
                }
                synchronized (transport.lock) {
                    int bufferPosition = transport.buffer.position();
                    // If the packet does not fit after the write position, the unread bytes from
                    // readPosition up to position are moved to the start. For example, position
                    // 60000 and readPosition 50000 leave the 10000 unread bytes at 0..10000, with
                    // position 10000.
                    if (packet.getLength() > transport.buffer.remaining()) {
                        // Update the limit of the buffer to the current position
                        ((Buffer) transport.buffer).limit(transport.buffer.position());
                        // Position the buffer to the last unread position
                        ((Buffer) transport.buffer).position(transport.readPosition);
                        // Compact the buffer.
                        transport.buffer.compact();

                        // Since the unread bytes are now moved to the beginning, the starting of
                        // the buffer becomes zero
                        transport.readPosition = 0;
                    }

                    // A packet that still does not fit into the buffer is discarded.
                    if (packet.getLength() > transport.buffer.remaining()) {
                        Logger2.error("TUdpReader", "Discarding UDP packet as the size is larger than buffer. "
                                + "Buffer Size :" + 65536 + ". Received Packet Size :" + packet.getLength(), null);
                    }

                    try {
                        // Store the packet into the buffer
                        transport.buffer.put(packet.getData(), 0, packet.getLength());
                    } catch (BufferOverflowException ex) {
                        Logger2.error("TUdpReader", "BufferOverflow: Discarding UDP packet as the size is larger than buffer. "
                                + "Buffer Size :" + 65536 + ". Received Packet Size :" + packet.getLength(), null);
                    }
                    // Wake up waiting readers if new data was stored
                    if (bufferPosition != transport.buffer.position()) {
                        transport.lock.notifyAll();
                    }
                }
            } catch (Exception e) {
                // When the socket was closed, stop the thread and suppress the exception.
                if (!transport.isOpen()) {
                    stopped = true;
                    Logger2.info("TUdpReader", "Socket closed already. Stopping continuous receive thread", null);
                    continue;
                }
                Logger2.error("TUdpReader", "Exception when reading data from UDP Socket", e);
            }
        }
        // A final notify releases any reader still waiting once the loop ends, so its read()
        // returns 0 instead of blocking.
        synchronized (transport.lock) {
            transport.lock.notifyAll();
        }
    }

    /**
     * Closing the socket makes the blocked receive throw, which lets the loop see the stop flag.
     */
    @Override
    public final void cancel() {
        stopped = true;
        transport.socket.close();
    }
}
