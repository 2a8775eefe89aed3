// Stand-in for Play Billing's BillingFlowParams, the request of a purchase flow.
package billing;

import java.util.ArrayList;
import java.util.List;

import params.SubscriptionUpdate;

public class PurchaseFlowParams {
    public boolean hasPackageName;
    public boolean offerPersonalized;
    public String accountId;
    public String profileId;
    public SubscriptionUpdate subscriptionUpdate;
    public ArrayList skuDetailsList;
    public List productDetailsList;
}
