// Stand-in for Play Billing's internal log event (R8 name zzfb): what happened, in which call, with
// which response code. Nothing records it here, so it keeps nothing.
package com.google.android.gms.internal.play_billing;

public final class zzfb {
    public zzfb(int eventCode, int operation, int responseCode) {
    }
}
