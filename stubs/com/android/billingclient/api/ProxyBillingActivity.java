// Stand-in for Play Billing's ProxyBillingActivity, which would show the store's buy screen. The
// store here sells nothing, so nothing starts it; if started, it closes at once and the purchase
// ends unpaid.
package com.android.billingclient.api;

import android.app.Activity;
import android.os.Bundle;

public class ProxyBillingActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
