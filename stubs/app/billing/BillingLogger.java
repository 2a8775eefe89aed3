// Stand-in for Play Billing's internal event logger (R8 merged it into
// android.support.v4.media.session.n_2, method H). There is no analytics here: it records nothing.
package app.billing;

import com.google.android.gms.internal.play_billing.zzfb;

public final class BillingLogger {
    public void H(zzfb event) {
    }
}
