// Stand-in for an R8 helper holder in an unserved package. q(Object) is the check R8 left before
// each unreachable "throw null"; it does nothing. r(Protocol) is SDK code R8 outlined here: it
// writes an empty struct.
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
