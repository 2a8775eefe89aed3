// Stand-in for Play Billing's BillingResult: a response code and a debug message.
package app.billing;

public class BillingResponse {
    public int responseCode;
    public String debugMessage;

    public BillingResponse() {
    }

    BillingResponse(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }
}
