/*
 * Wraps one TCP socket as a transport whose buffered input and output streams are the inherited
 * fields that protocol code reads and writes. A transport built from host and port holds no socket
 * until open(). open() rejects a second open and refuses a negative port. It applies the read
 * timeout before connecting, and on any I/O failure it closes and rethrows. A transport built from
 * an accepted socket gets its streams at once. close() releases the inherited state first and then
 * the socket.
 */
package app.tcp;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import protocol.AbstractTransport;
import wire.ProtocolWriteException;

/**
 * One TCP connection of the "inet" channel: either opened to a host and port, or accepted by a
 * TcpServerTransport (then already open).
 */
public final class TcpTransport extends AbstractTransport {
    public final String host;
    public final int port;
    /**
     * connectTimeout bounds connect() and timeout becomes the socket's read timeout, both in
     * milliseconds, where 0 means no limit in java.net.Socket.
     */
    public final int connectTimeout;
    public final int timeout;
    public Socket socket;

    public TcpTransport(String host, int port, int connectTimeout, int timeout) {
        this.host = host;
        this.port = port;
        this.connectTimeout = connectTimeout;
        this.timeout = timeout;
    }

    public TcpTransport(Socket socket) throws IOException {
        // An accepted socket keeps no host and zero timeouts, and getPort() here is the remote
        // peer's port, not a listening one.
        this(null, socket.getPort(), 0, 0);
        this.socket = socket;
        streams();
    }

    private void streams() throws IOException {
        // Nagle's delay is turned off so small writes leave promptly, but the buffered output
        // stream still holds bytes until it is flushed.
        this.socket.setTcpNoDelay(true);
        this.inputStream = new BufferedInputStream(this.socket.getInputStream());
        this.outputStream = new BufferedOutputStream(this.socket.getOutputStream());
    }

    @Override
    public final boolean isOpen() {
        // Socket.isConnected stays true after a socket is closed, so the isClosed check is what
        // makes a closed transport report false.
        return this.socket != null && this.socket.isConnected() && !this.socket.isClosed();
    }

    /**
     * A port below 0 means no server listens for what this transport was made for.
     */
    @Override
    public final void open() throws ProtocolWriteException {
        if (isOpen()) {
            throw new ProtocolWriteException(2, "Socket already connected");
        }
        try {
            // A negative port is the -1 that TcpTransportFactory.createStream uses for an
            // unregistered service, or the -1 that URI.getPort gives when no port is written.
            if (this.port < 0) {
                throw new IOException("Connection refused: nothing listens for this service");
            }
            this.socket = new Socket();
            this.socket.setSoTimeout(this.timeout);
            this.socket.connect(new InetSocketAddress(this.host, this.port), this.connectTimeout);
            streams();
        } catch (IOException e) {
            // Closing first leaves no half-made socket behind, so isOpen is false and a later
            // open() can try again; code 1 reports a connect failure, code 2 an already open
            // socket.
            close();
            throw new ProtocolWriteException(1, e.getMessage(), e);
        }
    }

    @Override
    public final void close() {
        super.close();
        if (this.socket != null) {
            try {
                this.socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
