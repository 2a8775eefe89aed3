// Stand-in for Play Billing's AcknowledgePurchaseParams.
package app.billing;

public class AcknowledgeParams {
    public String purchaseToken;

    /** kind is the number R8 gave this merged class's role; this one has a single role. */
    public AcknowledgeParams(int kind) {
    }
}
