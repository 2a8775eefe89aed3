/*
 * Helper shared by the channel tests for the common round trip. It opens the client, accepts its
 * peer on the server, sends "ping" one way and "pong!" back, and closes all three transports. The
 * client has to be opened before accept is called, and the server must already be listening.
 */
package app.transport;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;

import wire.ServerTransport;

import wire.ProtocolWriteException;
import wire.Transport;

/**
 * A channel's round trip, as its tests check it: the client transport opens, the listening server
 * channel accepts it, bytes go both ways, and all is closed.
 */
public final class TransportExchange {
    private TransportExchange() {
    }

    /**
     * Writes the whole UTF-8 encoding and flushes, so the bytes go out before the peer reads.
     */
    private static void send(Transport transport, String text) throws ProtocolWriteException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        transport.write(bytes, 0, bytes.length);
        transport.flush();
    }

    /**
     * Blocks until exactly len bytes have arrived and decodes them as UTF-8.
     */
    private static String receive(Transport transport, int len) throws ProtocolWriteException {
        byte[] bytes = new byte[len];
        transport.readAll(bytes, len);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public static void assertBothWays(Transport client, ServerTransport server) throws Exception {
        client.open();
        Transport accepted = server.accept();

        // The two messages differ in length, 4 and 5 bytes, so each direction is checked with its
        // own byte count.
        send(client, "ping");
        assertEquals("ping", receive(accepted, 4));
        send(accepted, "pong!");
        assertEquals("pong!", receive(client, 5));

        client.close();
        accepted.close();
        server.close();
    }
}
