// Stand-in for Play Billing's plain buy-intent call (getBuyIntent, API 3), used when the client
// has no extra-params support: asks the store for the product's buy intent.
package purchase;

import android.os.Bundle;

import java.util.concurrent.Callable;

import app.billing.BillingConnection;

public final class BuyIntentTask implements Callable<Object> {
    public final BillingConnection connection;
    public final String productId;
    public final String productType;
    public final int kind;

    public BuyIntentTask(BillingConnection connection, String productId, String productType, int kind) {
        this.connection = connection;
        this.productId = productId;
        this.productType = productType;
        this.kind = kind;
    }

    @Override
    public Bundle call() throws Exception {
        return connection.service.zzf(3, connection.context.getPackageName(), productId, productType, null);
    }
}
