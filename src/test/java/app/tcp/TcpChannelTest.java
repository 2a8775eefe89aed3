/*
 * Checks the TCP channel on loopback. The factory's server channel listens, a client connection
 * opens to the factory's own local route, and TransportExchange runs a ping/pong exchange between
 * them.
 */
package app.tcp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import wire.ServerTransport;

import app.transport.TransportExchange;
import transport.HostSpec;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TcpChannelTest {
    @Test
    public void connectionToTheLocalRouteReachesTheServerChannelAndBack() throws Exception {
        // Both the server channel and the client route come from this one factory, so the client
        // connects to the same listener.
        TcpTransportFactory inet = new TcpTransportFactory("127.0.0.1");
        ServerTransport server = inet.getServerChannel();
        server.listen();
        HostSpec spec = new HostSpec();
        spec.host = inet.getLocalRoute();
        // A 5000 ms timeout on the client connection.
        spec.timeoutMs = 5000;
        TransportExchange.assertBothWays(inet.openConnection(spec), server);
    }
}
