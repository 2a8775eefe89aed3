// Stand-in for Play Billing's PurchasesResponseListener: the purchases a query found.
package app.billing;

import java.util.List;

public interface PurchaseCallback {
    void onPurchasesLoaded(List purchases);
}
