// Stand-in for UMP's internal "form loaded" step (short name zzbl) of loadAndShowConsentFormIfRequired:
// it would show the form over the activity and then tell the listener.
package com.google.android.gms.internal.consent_sdk;

import android.app.Activity;

import com.google.android.ump.ConsentForm;

public final class zzbl {
    final ConsentForm.OnConsentFormDismissedListener listener;

    public zzbl(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        this.listener = listener;
    }
}
