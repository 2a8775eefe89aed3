// Stand-in for Play Billing's internal log event (R8 name zzfb): what happened, in which call, with
// which response code. Nothing records it here.
package com.google.android.gms.internal.play_billing;

public final class zzfb {
    public final int eventCode;
    public final int operation;
    public final int responseCode;

    public zzfb(int eventCode, int operation, int responseCode) {
        this.eventCode = eventCode;
        this.operation = operation;
        this.responseCode = responseCode;
    }
}
