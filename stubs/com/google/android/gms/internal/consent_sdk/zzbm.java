// Stand-in for UMP's internal "form failed to load" step (short name zzbm) of
// loadAndShowConsentFormIfRequired: it would pass the error to the listener. No form fails here.
package com.google.android.gms.internal.consent_sdk;

import com.google.android.ump.ConsentForm;

public final class zzbm {
    public zzbm(ConsentForm.OnConsentFormDismissedListener listener) {
    }
}
