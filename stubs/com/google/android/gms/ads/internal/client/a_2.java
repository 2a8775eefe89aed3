// Stand-in for an R8 helper holder in an unserved package. q(Object) is the check R8 left before
// each unreachable "throw null"; it does nothing.
package com.google.android.gms.ads.internal.client;

public final class a_2 {
    private a_2() {
    }

    public static void q(Object value) {
    }
}
