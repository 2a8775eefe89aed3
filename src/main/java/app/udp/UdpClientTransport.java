/*
 * Sends data to one fixed remote address over UDP by gathering writes into a 65536-byte buffer and
 * sending everything gathered as a single datagram on each flush. The socket comes from the base
 * class and stays null until open is called, so flush needs an opened transport. Reading is not
 * supported. A single lock object guards every use of the buffer.
 */
package app.udp;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetSocketAddress;
import java.nio.Buffer;
import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;

import wire.ProtocolWriteException;
import android.text.TextUtils;

public final class UdpClientTransport extends UdpTransportBase {
    public final Object lock = new Object();
    public final InetSocketAddress remoteAddress;
    public final ByteBuffer buffer;

    public UdpClientTransport(String host, int port) {
        if (TextUtils.isEmpty(host)) {
            throw new IllegalArgumentException("Remote host cannot be null");
        }
        this.remoteAddress = new InetSocketAddress(host, port);
        this.socket = null;
        synchronized (this.lock) {
            // Allocate a send buffer of 65536 bytes.
            this.buffer = ByteBuffer.wrap(new byte[65536]);
        }
    }

    @Override
    public final void flush() throws ProtocolWriteException {
        synchronized (lock) {
            try {
                ((Buffer) this.buffer).flip();
                byte[] dst = new byte[this.buffer.limit()];
                this.buffer.get(dst, 0, this.buffer.limit());

                final DatagramPacket packet = new DatagramPacket(dst, 0, dst.length, this.remoteAddress);
                socket.send(packet);
                // Reset the buffer
                ((Buffer) this.buffer).clear();
            } catch (IOException e) {
                // The unsent datagram is dropped so later writes start on an empty buffer.
                ((Buffer) this.buffer).clear();
                throw new ProtocolWriteException("Exception when writing data from UDP Socket", e);
            }
        }
    }

    @Override
    public final int read(byte[] messageBytes, final int offset, final int sizeToRead) {
        throw new UnsupportedOperationException("Read is not supported on an UDP Client");
    }

    @Override
    public final void write(byte[] messageBytes, final int offset, final int sizeToWrite) throws ProtocolWriteException {
        synchronized (lock) {
            try {
                // Writes add up until the next flush. A put that does not fit throws before
                // copying anything, so the bytes already gathered stay intact.
                this.buffer.put(messageBytes, offset, sizeToWrite);
            } catch (BufferOverflowException e) {
                throw new ProtocolWriteException("Messages more than 65536 are not supported. Failed message size :" + sizeToWrite);
            }
        }
    }
}
