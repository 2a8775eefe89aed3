// Stand-in for Play Billing's SkuDetails: one product as the store describes it in JSON (field b).
// The store here has no product, so none is ever made.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    public final JSONObject b;

    public SkuDetails(String originalJson) throws JSONException {
        this.b = new JSONObject(originalJson);
    }

    public String getType() {
        return b.optString("type");
    }
}
