// Stand-in for Play Billing's QueryPurchasesParams: which product type ("inapp" or "subs") to list.
package billing;

public class PurchaseQuery {
    public final String productType;

    public PurchaseQuery(PurchaseQueryBuilder builder) {
        this.productType = builder.productType;
    }
}
