// Stand-in for Play Billing's AcknowledgePurchaseParams.Builder.
package billing;

public class AcknowledgeParamsBuilder {
    public String purchaseToken;
}
