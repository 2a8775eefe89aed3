// The SDK's ApplicationException under the R8 name AppHelper's player calls use (a = read).
package sd;

import protocol.Protocol;
import rpc.ApplicationException;
import rpc.ProtocolException;

public class a_2 extends ApplicationException {
    public a_2(int type, String message) {
        super(type, message);
    }

    public static ApplicationException a(Protocol protocol) throws ProtocolException {
        return ApplicationException.read(protocol);
    }
}
