// Stand-in for UMP's internal consent form loader (short name zzbn): no consent is required, so no form
// is shown and the caller hears at once that consent is settled (a null error).
package com.google.android.gms.internal.consent_sdk;

public final class zzbn {
    public void zzb(zzbl onLoaded, zzbm onFailed) {
        onLoaded.listener.onConsentFormDismissed(null);
    }
}
