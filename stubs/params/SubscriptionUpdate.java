// Stand-in for Play Billing's BillingFlowParams.SubscriptionUpdateParams: which subscription a
// purchase replaces, and how.
package params;

public class SubscriptionUpdate {
    public String oldPurchaseToken;
    public String originalTransactionId;
    public int replaceMode;
    public int prorationMode;

    /** R8 left a constructor argument that this role does not use (always null). */
    public SubscriptionUpdate(Object unused) {
    }
}
