// Stand-in for Play Billing's QueryPurchasesParams.Builder.
package billing;

public class PurchaseQueryBuilder {
    public String productType;
}
