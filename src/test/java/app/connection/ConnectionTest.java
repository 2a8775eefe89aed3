/*
 * Runs RPCs between a Connection and a WhisperLinkServerTransport over an in-memory channel, under
 * the service name test.echo. Setup takes the memory channel factory from the registry and starts
 * the server listening before the Connection is built. Teardown closes the client first, then the
 * server. One test echoes a call and checks the sequence id and payload. The other sets a response
 * code on the accepted HttpTransport and expects it back as the type of the client's
 * ConnectionException.
 */
package app.connection;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.devicedb.DiscoveryUtils;
import app.devicedb.ServiceDescription;
import channels.ChannelRegistry;
import net.ConnectionException;
import protocol.BinaryProtocol;
import protocol.Protocol;
import rpc.ClientFactory;
import transport.ChannelProvider;
import transport.HttpTransport;
import transport.WhisperLinkServerTransport;
import wire.TMessage;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ConnectionTest {
    private WhisperLinkServerTransport server;
    private Connection connection;

    @Before
    public void listen() throws Exception {
        // The memory factory is looked up by its registry key and cast to ChannelProvider to get a
        // server channel.
        ChannelProvider memory = (ChannelProvider) ChannelRegistry.getInstance().channelFactories.get("memory");
        server = new WhisperLinkServerTransport(memory.getServerChannel(5000, "test.echo"), "memory", false);
        server.listen();
        ServiceDescription description = new ServiceDescription();
        description.name = "test.echo";
        // Returning the protocol unchanged makes connect hand back the Protocol itself, which the
        // tests cast and drive directly.
        ClientFactory protocolItself = protocol -> protocol;
        connection = new Connection(description, protocolItself);
    }

    @After
    public void close() {
        connection.close();
        server.close();
    }

    @Test
    public void localServiceIsReachedOverTheMemoryChannel() throws Exception {
        Protocol client = (Protocol) connection.connect();
        client.writeMessageBegin(new TMessage((byte) 1, 7, "echo"));
        client.writeString("hi");
        client.writeMessageEnd();
        // Pushes the buffered call through the client transport before the server side accepts and
        // reads it.
        client.transport.flush();

        HttpTransport accepted = (HttpTransport) server.accept();
        assertEquals("test.echo", accepted.description.name);
        // The caller runs in this same process, so the remote device is the local one.
        assertEquals(DiscoveryUtils.localUuid(), accepted.remoteDevice.uuid);
        assertEquals("memory", connection.channelId);
        BinaryProtocol serverSide = new BinaryProtocol(accepted);
        TMessage call = serverSide.readMessageBegin();
        String text = serverSide.readString();
        // Replying with type 2 and the call's seqId and name lets the client pair it with its call
        // numbered 7.
        serverSide.writeMessageBegin(new TMessage((byte) 2, call.seqId, call.name));
        serverSide.writeString(text);
        accepted.flush();

        TMessage reply = client.readMessageBegin();
        assertEquals(7, reply.seqId);
        assertEquals("hi", client.readString());
    }

    @Test
    public void serverRefusalReachesTheClientWithItsCode() throws Exception {
        Protocol client = (Protocol) connection.connect();
        HttpTransport accepted = (HttpTransport) server.accept();
        // The code is set before close; the client is expected to see it as the exception type.
        accepted.responseCode = 503;
        accepted.close();
        try {
            client.readMessageBegin();
        } catch (ConnectionException e) {
            assertEquals(503, e.type);
            return;
        }
        // Reached only if the read returned instead of throwing ConnectionException.
        throw new AssertionError("read succeeded after a refusal");
    }
}
