/*
 * Receives purchase updates from the billing client, acknowledges each purchased item that is not
 * yet acknowledged, and turns the outcome code into app state and user messages.
 * onPurchasesUpdated builds acknowledge parameters from each token. It submits an acknowledge task
 * to the connection, or logs an event and reports the failure directly when the client is not
 * ready, the token is empty, acknowledging is unsupported or submission fails. handleResponse
 * updates the purchase flag, hides the animation view and shows toasts. The casts show the
 * helper's fields c, d, e and f being used as the activity, animation view, prefs store and
 * connection.
 */
package app.handlers;

import android.app.Activity;
import app.billing.BillingLogger;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.v_2;

import app.player.ServiceCallTask;
import app.billing.AcknowledgeParams;
import billing.AcknowledgeParamsBuilder;
import app.billing.BillingConnection;
import app.billing.BillingResponse;
import app.billing.BillingResults;
import b5.PurchaseListener2;
import app.utils.PrefsStore;

import com.airbnb.lottie.LottieAnimationView;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.internal.play_billing.zzb;
import com.google.android.gms.internal.play_billing.zzfb;

import java.util.List;

import org.json.JSONObject;

public final class BillingPurchaseListener implements PurchaseListener2 {
    public final v_2 helper;

    public BillingPurchaseListener(v_2 clientHandler) {
        this.helper = clientHandler;
    }

    @Override
    public final void onPurchasesUpdated(BillingResponse result, List list) {
        v_2 helper = this.helper;
        // Any non-zero response code, or a null list, ends the call with nothing acknowledged and
        // handleResponse never called.
        if (result.responseCode != 0 || list == null) {
            return;
        }
        for (Purchase purchase : (List<Purchase>) list) {
            // state 4 maps to 2, everything else to 1; only state 1 is acknowledged
            int purchaseState = purchase.getPurchaseState();
            if (purchaseState != 1) {
                continue;
            }
            // Purchases already acknowledged are skipped, so a repeated update for the same
            // purchase sends no second request.
            if (!purchase.isAcknowledged()) {
                AcknowledgeParamsBuilder acknowledgePurchaseParams = new AcknowledgeParamsBuilder();
                String token = purchase.getPurchaseToken();
                acknowledgePurchaseParams.purchaseToken = token;
                // A null token throws IllegalArgumentException out of the loop, leaving later
                // purchases in the list unprocessed.
                if (token == null) {
                    throw new IllegalArgumentException("Purchase token must be set");
                }
                new AcknowledgeParams(0).purchaseToken = token;
                String token2 = purchase.getPurchaseToken();
                new AcknowledgeParamsBuilder().purchaseToken = token2;
                if (token2 == null) {
                    throw new IllegalArgumentException("Purchase token must be set");
                }
                // These params carry the token that is checked for emptiness and handed to the
                // acknowledge task.
                AcknowledgeParams params = new AcknowledgeParams(0);
                params.purchaseToken = token2;
                BillingConnection client = (BillingConnection) helper.f;
                // A fresh listener wraps the same helper, so the acknowledge result reaches
                // handleResponse with the same activity, preferences and view.
                BillingPurchaseListener listener = new BillingPurchaseListener(helper);
                BillingLogger logger;
                BillingResponse response;
                zzfb event;
                // Each failure branch chooses a response and an event built by d_2.D from a
                // branch-specific first argument; the shared lines after the chain log that event
                // and pass the response to handleResponse.
                if (!client.isReady()) {
                    logger = client.logger;
                    response = BillingResults.DISCONNECTED;
                    event = com.bumptech.glide.d_2.D(2, 3, response);
                } else if (TextUtils.isEmpty(params.purchaseToken)) {
                    zzb.zzj("BillingClient", "Please provide a valid purchase token.");
                    logger = client.logger;
                    response = BillingResults.emptyToken;
                    event = com.bumptech.glide.d_2.D(26, 3, response);
                } else if (client.acknowledgeSupported) {
                    // submit receives the acknowledge task, a 30000 ms limit, a second task
                    // holding the listener and the client's callback handler. A non-null return
                    // skips the local logging and reporting and moves on to the next purchase.
                    if (client.submit(new ServiceCallTask(client, params, listener, 1), 30000L,
                            new androidx.appcompat.widget.j_2(client, listener, 16), client.callbackHandler()) != null) {
                        continue;
                    }
                    // A null return from submit is reported with the client's failure result.
                    response = client.failureResult();
                    logger = client.logger;
                    event = com.bumptech.glide.d_2.D(25, 3, response);
                } else {
                    logger = client.logger;
                    response = BillingResults.unsupported;
                    event = com.bumptech.glide.d_2.D(27, 3, response);
                }
                // Reached from every failure branch, so each failure is logged once and reported
                // once.
                logger.H(event);
                listener.handleResponse(response);
            }
        }
    }

    /**
     * Maps a response code to its effects, and codes not listed here do nothing. For example, code
     * 7 passes true for IS_APP_PURCHASE, hides the animation if present and shows "Already owned".
     */
    public final void handleResponse(BillingResponse result) {
        v_2 helper = this.helper;
        int i = result.responseCode;
        // Code 0 passes true for IS_APP_PURCHASE and hides the animation without showing any
        // message.
        if (i == 0) {
            android.support.v4.media.e_2.v(((PrefsStore) helper.e).preferences, "IS_APP_PURCHASE", true);
            LottieAnimationView lottieAnimationView = (LottieAnimationView) helper.d;
            if (lottieAnimationView != null) {
                lottieAnimationView.setVisibility(View.GONE);
            }
        } else if (i == 7) {
            android.support.v4.media.e_2.v(((PrefsStore) helper.e).preferences, "IS_APP_PURCHASE", true);
            LottieAnimationView lottieAnimationView2 = (LottieAnimationView) helper.d;
            if (lottieAnimationView2 != null) {
                lottieAnimationView2.setVisibility(View.GONE);
            }
            Toast.makeText((Activity) helper.c, "Already owned", Toast.LENGTH_SHORT).show();
        } else if (i == 1) {
            android.support.v4.media.e_2.v(((PrefsStore) helper.e).preferences, "IS_APP_PURCHASE", false);
        } else if (i == 3) {
            Toast.makeText((Activity) helper.c, "Billing unavailable", Toast.LENGTH_SHORT).show();
        } else if (i == 8) {
            Toast.makeText((Activity) helper.c, "Item not owned", Toast.LENGTH_SHORT).show();
        } else if (i == -1) {
            Toast.makeText((Activity) helper.c, "Service Disconnected", Toast.LENGTH_SHORT).show();
        } else if (i == -3) {
            Toast.makeText((Activity) helper.c, "Service timeout", Toast.LENGTH_SHORT).show();
        } else if (i == 2) {
            Toast.makeText((Activity) helper.c, "Service unavailable", Toast.LENGTH_SHORT).show();
        }
    }
}
