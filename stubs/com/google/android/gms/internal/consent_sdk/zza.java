// Stand-in for UMP's internal entry point (short name zza; UserMessagingPlatform goes through it):
// zzb() is the consent information, zzc() the consent form loader.
package com.google.android.gms.internal.consent_sdk;

import android.content.Context;

public final class zza {
    private static final zza instance = new zza();
    private final zzj consentInformation = new zzj();
    private final zzbn formLoader = new zzbn();

    public static zza zza(Context context) {
        return instance;
    }

    public zzj zzb() {
        return consentInformation;
    }

    public zzbn zzc() {
        return formLoader;
    }
}
