// The SDK's ProtocolUtil under the R8 name AppHelper's player calls use (G = skip).
package rc;

import codecutil.ProtocolUtil;
import protocol.Protocol;
import rpc.ProtocolException;

public final class v_2 {
    private v_2() {
    }

    public static void G(Protocol protocol, byte type) throws ProtocolException {
        ProtocolUtil.skip(protocol, type);
    }
}
