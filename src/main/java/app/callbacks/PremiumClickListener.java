/*
 * Handles the premium screen's close and continue buttons. Both log an Analytics event under
 * PremiumScreen; action 0 then goes back, while any other value starts a billing connection
 * through the activity's clientHandler.
 */
package app.callbacks;

import android.view.View;

import androidx.appcompat.widget.v_2;
import app.billing.BillingConnection;
import b5.PurchaseListener2;
import com.example.mirroring2024.activities.InAppActivity;
import app.dispatch.MultiHandler;
import app.utils.Analytics;
import kotlin.jvm.internal.Intrinsics;

public final class PremiumClickListener implements View.OnClickListener {
  public final int action;
  public final InAppActivity activity;

  public PremiumClickListener(InAppActivity inAppActivity, int action) {
    this.action = action;
    this.activity = inAppActivity;
  }

  @Override
  public final void onClick(View view) {
    InAppActivity inAppActivity;
    switch (this.action) {
      case 0:
        int closeRequestCode = InAppActivity.REQUEST_CODE;
        Intrinsics.checkNotNullParameter(this.activity, "this$0");
        Analytics.logEvent(this.activity, "PremiumScreen", "Premium cross icon");
        this.activity.onBackPressed();
        break;
      default:
        int continueRequestCode = InAppActivity.REQUEST_CODE;
        Intrinsics.checkNotNullParameter(this.activity, "this$0");
        Analytics.logEvent(this.activity, "PremiumScreen", "Premium continue btn");
        // checkNotNull throws NullPointerException if the activity has no clientHandler yet, so
        // nothing below runs in that case.
        v_2 clientHandler = this.activity.clientHandler;
        Intrinsics.checkNotNull(clientHandler);
        inAppActivity = this.activity;
        // The handler's c field is pointed at the current activity before the connection is built.
        clientHandler.c = inAppActivity;
        PurchaseListener2 purchaseListener = (PurchaseListener2) clientHandler.g;
        if (purchaseListener == null) {
          // A missing purchase listener stops the flow with IllegalArgumentException before any
          // connection is created.
          throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
        }
        BillingConnection billingConnection = purchaseListener != null
            ? new BillingConnection(inAppActivity, purchaseListener)
            : new BillingConnection(inAppActivity);
        // The new connection replaces whatever the handler held in f. The readiness check below
        // runs on this fresh object, and connect is called only if it is not ready.
        clientHandler.f = billingConnection;
        // Connect to the billing service only when not already connected.
        if (!billingConnection.isReady()) {
          ((BillingConnection) clientHandler.f).connect(new MultiHandler(clientHandler, 26));
        }
        break;
    }
  }
}
