// Stand-in for Play Billing's BillingClientStateListener: hears how connecting went.
package billing;

import app.billing.BillingResponse;

public interface BillingSetupListener {
    void onBillingResult(BillingResponse result);
}
