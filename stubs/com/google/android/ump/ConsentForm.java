// Stand-in for UMP's ConsentForm: only its dismissal listener, which hears when consent is settled.
package com.google.android.ump;

public interface ConsentForm {

    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
