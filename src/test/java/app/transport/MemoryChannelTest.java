package app.transport;

import static org.junit.Assert.assertEquals;

import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.bumptech.glide.f_2;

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
        ChannelProvider memory = (ChannelProvider) ChannelRegistry.getInstance().channelFactories.get("memory");
        f_2 server = memory.getServerChannel(5000, "test.echo");
        server.o();
        ServiceDescription description = new ServiceDescription();
        description.name = "test.echo";
        Transport client = (Transport) TransportLookup.findTransport(description, null, 5000, new HashSet()).k;
        TransportExchange.assertBothWays(client, server);
    }

    @Test
    public void openingWithoutAListeningServerFailsAsNotOpen() {
        Transport client = new MemoryTransportFactory().createStream(1000, "nobody");
        try {
            client.open();
        } catch (Exception e) {
            assertEquals(1, ((ProtocolWriteException) e).type);
            return;
        }
        throw new AssertionError("open succeeded without a server");
    }
}
