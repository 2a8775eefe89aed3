// Stand-in for Play Billing's BillingClientStateListener: hears how connecting went (the app also
// names it billing.SetupCallback).
package billing;

import app.billing.BillingResponse;

public interface BillingSetupListener {
    void onBillingResult(BillingResponse result);
}
