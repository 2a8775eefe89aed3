// Stand-in for UMP's internal thread check (short name zzcr) made before loading a form. Nothing to
// check here.
package com.google.android.gms.internal.consent_sdk;

public final class zzcr {
    public static void zza() {
    }
}
