/*
 * Abstract listening endpoint whose final accept wraps the subclass hook acceptImpl. An
 * IOException from the hook becomes a ProtocolWriteException, and a null result is turned into an
 * error too. Callers of accept therefore always get a transport or an exception, never null.
 */
package wire;

import java.io.IOException;

/**
 * A server transport: listen() listens, accept() accepts one connection through the subclass's
 * acceptImpl(), close() closes and interrupt() interrupts a blocked accept.
 */
public abstract class ServerTransport {
    public abstract Transport acceptImpl() throws IOException, ProtocolWriteException;

    public abstract void close();

    public abstract void listen() throws ProtocolWriteException;

    /**
     * No-op by default; only a subclass that overrides it does anything here.
     */
    public void interrupt() {
    }

    /**
     * Accepts one connection. A subclass that gives none back, for example because it was closed
     * while waiting, is reported as an error.
     */
    public final Transport accept() throws ProtocolWriteException {
        Transport transport;
        try {
            transport = acceptImpl();
        } catch (IOException e) {
            // The cause is kept and type stays 0, unknown.
            throw new ProtocolWriteException(e);
        }
        if (transport == null) {
            throw new ProtocolWriteException("accept() returned no transport");
        }
        return transport;
    }
}
