/*
 * Server side of a TCP channel: the constructor binds at once, listen records the bound port in
 * TcpTransportFactory.ports under the service id, acceptImpl wraps each accepted socket in a
 * TcpTransport, and close removes that entry and closes the socket.
 */
package app.tcp;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

import wire.ServerTransport;

import wire.ProtocolWriteException;
import wire.Transport;

/**
 * Listening side of the "inet" channel: a server socket on the channel's address, bound when made
 * on a free port. One made for a service id is found by that id while it listens.
 */
public final class TcpServerTransport extends ServerTransport {
    public final ServerSocket socket;
    public final String serviceId;

    public TcpServerTransport(String address, String serviceId) {
        this.serviceId = serviceId;
        try {
            this.socket = new ServerSocket();
            // Address reuse is set before bind, where it must be set to take effect; port 0 lets
            // the system choose a free port, which getPort then reports.
            this.socket.setReuseAddress(true);
            this.socket.bind(new InetSocketAddress(InetAddress.getByName(address), 0));
        } catch (IOException e) {
            // The IOException is wrapped, so the constructor throws no checked exception, and the
            // failing address is named in the message.
            throw new IllegalStateException("Cannot listen on " + address, e);
        }
    }

    public final int getPort() {
        return this.socket.getLocalPort();
    }

    @Override
    public final void listen() {
        if (this.serviceId != null) {
            TcpTransportFactory.ports.put(this.serviceId, getPort());
        }
    }

    /**
     * A closed socket ends the accept loop of its listener (type 6).
     */
    @Override
    public final Transport acceptImpl() throws IOException, ProtocolWriteException {
        if (this.socket.isClosed()) {
            throw new ProtocolWriteException(6, "Can't accept while the server socket is closed");
        }
        try {
            return new TcpTransport(this.socket.accept());
        } catch (IOException e) {
            if (this.socket.isClosed()) {
                throw new ProtocolWriteException(6, "Server socket closed", e);
            }
            throw e;
        }
    }

    @Override
    public final void close() {
        if (this.serviceId != null) {
            // The two-argument remove drops the entry only while it still maps to this port, so
            // another transport listed since under the same id keeps its entry.
            TcpTransportFactory.ports.remove(this.serviceId, getPort());
        }
        try {
            this.socket.close();
        } catch (IOException ignored) {
        }
    }

    @Override
    public final void interrupt() {
        // Closing the socket makes a blocked accept fail, which acceptImpl then reports as type 6
        // because the socket is closed.
        close();
    }
}
