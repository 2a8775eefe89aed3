package app.udp;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.SocketException;

import logging.Logger2;

import tasks.SvcExchangeTask;

import wire.ProtocolWriteException;
import wire.Transport;

/**
 * Base class for UdpClientTransport and the UdpServerTransport
 */
public abstract class UdpTransportBase extends Transport {
    /**
     * Volatile so the reader thread sees the socket being closed and cleared by close().
     */
    public volatile DatagramSocket socket = null;

    @Override
    public final boolean isOpen() {
        return (socket != null && !socket.isClosed());
    }

    @Override
    public void open() throws ProtocolWriteException {
        // An existing socket is kept, so opening twice does not replace it. The new socket is
        // bound to an ephemeral port on the local device's inet address (loopback without one).
        if (socket == null) {
            try {
                socket = new DatagramSocket(0, SvcExchangeTask.localAddress());

                // Set the IP traffic class of the socket.
                socket.setTrafficClass(0x10);
            } catch (IOException e) {
                throw new ProtocolWriteException("Could not open a datagram socket");
            }
        }
    }

    @Override
    public void close() {
        if (socket != null) {
            socket.close();
            socket = null;
            Logger2.info("TUdpBase", "Closing the Datagram socket", null);
        }
    }
}
