/*
 * Receives billing callbacks on behalf of an owner, and only the loaded-purchases path does
 * anything. When that list is non-empty, it writes IS_APP_PURCHASE as true into the owner's
 * preferences; purchase updates are ignored.
 */
package adapters;

import android.content.Context;

import app.billing.BillingResponse;
import app.billing.PurchaseCallback;
import b5.PurchaseListener2;

import java.util.List;

/**
 * Several of the app's callbacks in one class (owner, kind). Kind 24 is App's
 * purchases listener (owner the App): the listener of App's own billing client, and the receiver of
 * the start-up query for subscriptions, which runs when no in-app purchase was found.
 */
public final class ServiceCallbackAdapter implements PurchaseListener2, PurchaseCallback {
    public final Object owner;
    public final int kind;

    public ServiceCallbackAdapter(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    /** App's client starts no purchase flow, so it hears of none. */
    @Override
    public final void onPurchasesUpdated(BillingResponse result, List purchases) {
    }

    /** Any subscription the billing client reports makes the app bought. */
    @Override
    public final void onPurchasesLoaded(List purchases) {
        // An empty list leaves the flag as it was, so this method never clears a purchase recorded
        // earlier. The owner must be a Context or the cast throws.
        if (!purchases.isEmpty()) {
            ((Context) owner).getSharedPreferences("MIRRORING2023", 0).edit().putBoolean("IS_APP_PURCHASE", true).apply();
        }
    }
}
