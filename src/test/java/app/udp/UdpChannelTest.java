package app.udp;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.devicedb.DiscoveryUtils;
import app.devicedb.Route;
import transport.HostSpec;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UdpChannelTest {
    @Test
    public void datagramFromTheClientTransportIsReadByTheServerTransport() throws Exception {
        UdpTransportFactory udp = new UdpTransportFactory();
        UdpServerTransport server = (UdpServerTransport) udp.openConnection(new HostSpec());
        server.open();
        int port = server.socket.getLocalPort();
        assertEquals("udp://" + DiscoveryUtils.localUuid() + ":" + port, udp.describeConnection(server));
        Route route = new Route();
        route.destination = "127.0.0.1";
        route.setPort(port);
        HostSpec spec = new HostSpec();
        spec.host = route;
        UdpClientTransport client = (UdpClientTransport) udp.createConnection(spec);
        client.open();

        client.write("hello".getBytes(), 0, 5);
        client.flush();
        byte[] received = new byte[5];
        server.readAll(received, 5);

        assertEquals("hello", new String(received));
        client.close();
        server.close();
    }
}
