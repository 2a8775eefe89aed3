/*
 * Only stores what it receives. owner and kind are kept but never read here; result and skuDetails
 * stay null until the first answer arrives, and a later answer replaces them.
 */
package listeners;

import java.util.ArrayList;

import app.billing.BillingResponse;
import billing.SkuDetailsCallback;

/**
 * Hears the start-up product query (kind 9, owned by MultiDelegate kind 23): keeps the result and
 * the products the store reported, so they can be read once the query has answered.
 */
public final class ViewBinder implements SkuDetailsCallback {
    public final Object owner;
    public final int kind;
    public BillingResponse result;
    public ArrayList skuDetails;

    public ViewBinder(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onSkuDetailsResult(BillingResponse result, ArrayList skuDetails) {
        this.result = result;
        this.skuDetails = skuDetails;
    }
}
