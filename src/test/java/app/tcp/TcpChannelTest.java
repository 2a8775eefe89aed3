package app.tcp;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.bumptech.glide.f_2;

import transport.HostSpec;
import wire.ProtocolWriteException;
import wire.Transport;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TcpChannelTest {
    private static void send(Transport transport, String text) throws ProtocolWriteException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        transport.write(bytes, 0, bytes.length);
        transport.flush();
    }

    private static String receive(Transport transport, int len) throws ProtocolWriteException {
        byte[] bytes = new byte[len];
        transport.readAll(bytes, len);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    @Test
    public void connectionToTheLocalRouteReachesTheServerChannelAndBack() throws Exception {
        TcpTransportFactory inet = new TcpTransportFactory("127.0.0.1");
        f_2 server = inet.getServerChannel();
        server.o();
        HostSpec spec = new HostSpec();
        spec.host = inet.getClientChannel();
        spec.timeoutMs = 5000;
        Transport client = inet.openConnection(spec);
        client.open();
        Transport accepted = server.d();

        send(client, "ping");
        assertEquals("ping", receive(accepted, 4));
        send(accepted, "pong!");
        assertEquals("pong!", receive(client, 5));

        client.close();
        accepted.close();
        server.g();
    }
}
