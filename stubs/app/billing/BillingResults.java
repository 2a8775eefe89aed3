// Stand-in for Play Billing's internal table of ready-made results. The codes are Play Billing's
// response codes.
package app.billing;

public final class BillingResults {
    public static final BillingResponse OK = new BillingResponse(0, "");
    public static final BillingResponse ERROR = new BillingResponse(6, "An internal error occurred.");
    public static final BillingResponse SERVICE_ERROR = new BillingResponse(-1, "The billing service call failed.");
    public static final BillingResponse DISCONNECTED = new BillingResponse(-1, "The billing client is not connected.");
    public static final BillingResponse TIMEOUT = new BillingResponse(-3, "The billing service timed out.");
    public static final BillingResponse emptyToken = new BillingResponse(5, "Invalid purchase token.");
    public static final BillingResponse unsupported = new BillingResponse(-2, "Acknowledging purchases is not supported.");
    public static final BillingResponse SUBSCRIPTIONS_UNSUPPORTED = new BillingResponse(-2, "Subscriptions are not supported.");
    public static final BillingResponse EXTRA_PARAMS_UNSUPPORTED = new BillingResponse(-2, "Extra purchase parameters are not supported.");
    public static final BillingResponse MULTI_ITEM_UNSUPPORTED = new BillingResponse(-2, "Buying several items at once is not supported.");
    public static final BillingResponse PRODUCT_DETAILS_UNSUPPORTED = new BillingResponse(-2, "Product details are not supported.");
    public static final BillingResponse OFFER_ID_TOKEN_UNSUPPORTED = new BillingResponse(-2, "Offer id tokens are not supported.");
}
