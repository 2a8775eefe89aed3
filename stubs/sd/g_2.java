// The SDK's ClientFactory under the R8 name AppHelper implements: q builds the client, and
// getClient (what Connection calls) hands on to it.
package sd;

import protocol.Protocol;
import rpc.ClientFactory;
import rpc.Iface;

public interface g_2 extends ClientFactory {
    Iface q(Protocol protocol);

    @Override
    default Object getClient(Protocol protocol) {
        return q(protocol);
    }
}
