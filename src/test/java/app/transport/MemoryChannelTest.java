/*
 * Checks the in-process "memory" channel: a two-way exchange with a client found by service name,
 * reads that time out before the peer writes, and opening with no server listening. Each test
 * takes the memory factory from the channel registry, starts a named server channel listening, and
 * connects a client to that name.
 */
package app.transport;

import static org.junit.Assert.assertEquals;

import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import wire.ServerTransport;

import app.devicedb.ServiceDescription;
import channels.ChannelRegistry;
import lookup.TransportLookup;
import transport.ChannelProvider;
import wire.ProtocolWriteException;
import wire.Transport;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MemoryChannelTest {
    @Test
    public void clientAndServerExchangeBytesBothWays() throws Exception {
        // The memory channel is registered in the channel registry under the key "memory".
        ChannelProvider memory = (ChannelProvider) ChannelRegistry.getInstance().channelFactories.get("memory");
        ServerTransport server = memory.getServerChannel(5000, "test.echo");
        server.listen();
        ServiceDescription description = new ServiceDescription();
        description.name = "test.echo";
        // The client is found through lookup by the service name alone, so it reaches the server
        // listening under "test.echo".
        Transport client = (Transport) TransportLookup.findTransport(description, null, 5000, new HashSet()).k;
        TransportExchange.assertBothWays(client, server);
    }

    @Test
    public void bytesFromASlowPeerReachTheReadAfterTimedOutOnes() throws Exception {
        ChannelProvider memory = (ChannelProvider) ChannelRegistry.getInstance().channelFactories.get("memory");
        ServerTransport server = memory.getServerChannel(5000, "test.slow");
        server.listen();
        // The client is made directly with 1000 as its first argument, a smaller value than the
        // server's 5000.
        Transport client = memory.createStream(1000, "test.slow");
        client.open();
        Transport accepted = server.accept();
        // Two reads in a row must each fail with a ProtocolWriteException of type 3 while the peer
        // has written nothing.
        for (int i = 0; i < 2; i++) {
            try {
                client.read(new byte[4], 0, 4);
                throw new AssertionError("read returned before the peer wrote");
            } catch (ProtocolWriteException e) {
                assertEquals(3, e.type);
            }
        }
        // The peer answers later, once the timed-out reads have been given up.
        Thread.sleep(200);
        accepted.write("late".getBytes(), 0, 4);
        accepted.flush();
        byte[] bytes = new byte[4];
        // The four late bytes must all reach this later read, whole and in order, after the two
        // failed reads.
        client.readAll(bytes, 4);
        assertEquals("late", new String(bytes));
        client.close();
        accepted.close();
        server.close();
    }

    @Test
    public void openingWithoutAListeningServerFailsAsNotOpen() {
        // No server listens under "nobody", so the open must fail.
        Transport client = new MemoryTransportFactory().createStream(1000, "nobody");
        try {
            client.open();
        } catch (Exception e) {
            // The failure must be a ProtocolWriteException of type 1; any other exception type
            // fails the cast.
            assertEquals(1, ((ProtocolWriteException) e).type);
            return;
        }
        throw new AssertionError("open succeeded without a server");
    }
}
