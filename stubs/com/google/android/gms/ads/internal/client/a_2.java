// Stand-in for a holder of small helpers in an unserved package. q(Object) is the check made before
// each unreachable "throw null"; it does nothing. r(Protocol) is an SDK step shared by several
// classes: it writes an empty struct.
package com.google.android.gms.ads.internal.client;

import protocol.Protocol;
import rpc.ProtocolException;

public final class a_2 {
    private a_2() {
    }

    public static void q(Object value) {
    }

    public static void r(Protocol protocol) throws ProtocolException {
        protocol.writeStructBegin();
        protocol.writeFieldStop();
        protocol.writeStructEnd();
    }
}
