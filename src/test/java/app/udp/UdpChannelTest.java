/*
 * Checks the UDP channel on loopback. Server transports are opened from the channel with an empty
 * HostSpec and read on the port their socket is bound to. Client transports are built for a route
 * pointing at that port, and each flush sends the written bytes as a datagram. One test checks the
 * channel's description string and an answer sent to a second server. The other checks that a
 * failed oversized send does not affect the next one.
 */
package app.udp;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.devicedb.DiscoveryUtils;
import app.devicedb.Route;
import channels.ChannelRegistry;
import transport.ExtendedChannel;
import transport.HostSpec;
import wire.ProtocolWriteException;
import wire.Transport;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UdpChannelTest {
    private static void send(ExtendedChannel udp, int port, String text) throws Exception {
        Route route = new Route();
        route.ipv4 = "127.0.0.1";
        route.setPort(port);
        HostSpec spec = new HostSpec();
        spec.host = route;
        Transport client = udp.createConnection(spec);
        client.open();
        // text.length() is used as the byte count, which equals the byte length only for
        // single-byte text such as the ASCII messages here.
        client.write(text.getBytes(), 0, text.length());
        client.flush();
        client.close();
    }

    /**
     * Reads exactly len bytes and decodes them with the platform charset.
     */
    private static String receive(Transport server, int len) throws Exception {
        byte[] received = new byte[len];
        server.readAll(received, len);
        return new String(received);
    }

    @Test
    public void aSendAfterAFailedOneCarriesItsOwnBytes() throws Exception {
        ExtendedChannel udp = ChannelRegistry.getInstance().getExtendedChannel("udp");
        // An empty HostSpec is enough to open a server transport; its port is read from the bound
        // socket afterwards.
        UdpServerTransport server = (UdpServerTransport) udp.openConnection(new HostSpec());
        server.open();
        Route route = new Route();
        route.ipv4 = "127.0.0.1";
        route.setPort(server.socket.getLocalPort());
        HostSpec spec = new HostSpec();
        spec.host = route;
        Transport client = udp.createConnection(spec);
        client.open();
        // The buffer takes 65536 bytes, more than one datagram carries, so this send fails.
        client.write(new byte[65536], 0, 65536);
        try {
            client.flush();
            throw new AssertionError("an oversized datagram was sent");
        } catch (ProtocolWriteException e) {
        }

        // Only "hello" must arrive, with none of the failed 65536 bytes before it.
        client.write("hello".getBytes(), 0, 5);
        client.flush();
        assertEquals("hello", receive(server, 5));
        client.close();
        server.close();
    }

    @Test
    public void datagramFromAClientTransportIsReadByTheServerTransportAndAnswered() throws Exception {
        ExtendedChannel udp = ChannelRegistry.getInstance().getExtendedChannel("udp");
        UdpServerTransport server = (UdpServerTransport) udp.openConnection(new HostSpec());
        server.open();
        int port = server.socket.getLocalPort();
        assertEquals("udp://" + DiscoveryUtils.localUuid() + ":" + port, udp.describeConnection(server));
        UdpServerTransport replies = (UdpServerTransport) udp.openConnection(new HostSpec());
        replies.open();

        send(udp, port, "hello");
        assertEquals("hello", receive(server, 5));
        // The answer goes to a second server transport's port, so it is read there and not by the
        // first server.
        send(udp, replies.socket.getLocalPort(), "olleh");

        assertEquals("olleh", receive(replies, 5));
        server.close();
        replies.close();
    }
}
