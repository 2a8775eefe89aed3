// Stand-in for Play Billing's SkuDetailsResponseListener: the products a query found.
package billing;

import app.billing.BillingResponse;

import java.util.ArrayList;

public interface SkuDetailsCallback {
    void onSkuDetailsResult(BillingResponse result, ArrayList skuDetails);
}
