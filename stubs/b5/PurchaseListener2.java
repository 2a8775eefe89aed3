// Stand-in for Play Billing's PurchasesUpdatedListener: hears how a purchase flow ended.
package b5;

import app.billing.BillingResponse;

import java.util.List;

public interface PurchaseListener2 {
    void onPurchasesUpdated(BillingResponse result, List purchases);
}
