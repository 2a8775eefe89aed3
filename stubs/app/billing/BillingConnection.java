// Stand-in for Play Billing's BillingClient, with the Play Store it talks to. There is no store here:
// the client connects at once and reports OK, the store has no product, a buy request is refused
// (item unavailable), so a purchase flow ends unpaid, and it owns no purchase unless a test has
// called markBought.
package app.billing;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import b5.PurchaseListener2;
import billing.BillingSetupListener;
import billing.PurchaseQuery;
import billing.SkuDetailsCallback;
import billingparams.SkuQueryBuilder;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.internal.play_billing.zzb;
import com.google.android.gms.internal.play_billing.zze;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONException;
import org.json.JSONObject;

public class BillingConnection {
    /** What the store holds as bought: product type → product id → purchase JSON. */
    private static final Map<String, Map<String, String>> bought = new LinkedHashMap<>();

    public final Context context;
    /** Hears how a purchase flow ended. */
    public final PurchaseListener2 purchaseListener;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final BillingLogger logger = new BillingLogger();
    public final zze service = new Store();
    public final String libraryVersion = "stand-in";
    // What the connected store supports; connect() sets them.
    public boolean subscriptionsSupported;
    public boolean extendedApiSupported;
    public boolean acknowledgeSupported;
    public boolean extraParamsSupported;
    public boolean multiItemSupported;
    public boolean productDetailsSupported;
    public boolean skuPackageNameSupported;
    public boolean offerIdTokenSupported;
    // Options of the client that the app never turns on.
    public boolean pendingPurchasesEnabled;
    public boolean alternativeBillingEnabled;
    private boolean ready;
    private ExecutorService executor;

    public BillingConnection(Context context) {
        this(context, null);
    }

    public BillingConnection(Context context, PurchaseListener2 purchaseListener) {
        this.context = context;
        this.purchaseListener = purchaseListener;
    }

    /**
     * For tests only (nothing in the app may call it): the store records the product of the given
     * type ("inapp" or "subs") as bought and acknowledged.
     */
    public static void markBought(String productId, String productType) {
        String json = "{\"productId\":" + JSONObject.quote(productId)
                + ",\"purchaseToken\":" + JSONObject.quote(tokenOf(productId))
                + ",\"purchaseState\":0,\"acknowledged\":true}";
        synchronized (bought) {
            bought.computeIfAbsent(productType, type -> new LinkedHashMap<>()).put(productId, json);
        }
    }

    private static String tokenOf(String productId) {
        return "stand-in-token-" + productId;
    }

    /** For tests only: the store forgets every purchase. */
    public static void forgetPurchases() {
        synchronized (bought) {
            bought.clear();
        }
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * The listener hears OK before connect returns, with every feature flag set, whereas the real
     * BillingClient binds to the Play Store and reports the setup result later unless it is
     * already connected.
     */
    public void connect(BillingSetupListener listener) {
        ready = true;
        subscriptionsSupported = true;
        extendedApiSupported = true;
        acknowledgeSupported = true;
        extraParamsSupported = true;
        multiItemSupported = true;
        productDetailsSupported = true;
        skuPackageNameSupported = true;
        offerIdTokenSupported = true;
        listener.onBillingResult(BillingResults.OK);
    }

    /** The store has no product: the answer is OK with an empty list. */
    public void querySkuDetails(SkuQueryBuilder params, SkuDetailsCallback callback) {
        if (!ready) {
            callback.onSkuDetailsResult(BillingResults.DISCONNECTED, null);
            return;
        }
        callback.onSkuDetailsResult(BillingResults.OK, new ArrayList());
    }

    public void queryPurchases(PurchaseQuery query, PurchaseCallback callback) {
        ArrayList<Purchase> purchases = new ArrayList<>();
        // When not connected, the callback gets an empty list and nothing else, whereas the real
        // client reports a service-disconnected result.
        if (ready) {
            synchronized (bought) {
                for (String json : bought.getOrDefault(query.productType, new LinkedHashMap<>()).values()) {
                    try {
                        purchases.add(new Purchase(json, ""));
                    } catch (JSONException e) {
                        zzb.zzk("BillingClient", "Got an exception trying to decode the purchase!", e);
                    }
                }
            }
        }
        callback.onPurchasesLoaded(purchases);
    }

    /**
     * Runs a call to the store in the background. If it has not finished after timeoutMillis, it is
     * cancelled and onTimeout (if any) runs on timeoutHandler. Returns null if it could not start.
     */
    public Future submit(Callable call, long timeoutMillis, Runnable onTimeout, Handler timeoutHandler) {
        try {
            synchronized (this) {
                if (executor == null) {
                    executor = Executors.newCachedThreadPool();
                }
            }
            Future future = executor.submit(call);
            timeoutHandler.postDelayed(() -> {
                if (!future.isDone() && !future.isCancelled()) {
                    future.cancel(true);
                    zzb.zzj("BillingClient", "Async task is taking too long, cancel it!");
                    if (onTimeout != null) {
                        onTimeout.run();
                    }
                }
            }, timeoutMillis);
            return future;
        } catch (Exception e) {
            zzb.zzk("BillingClient", "Async task throws exception!", e);
            return null;
        }
    }

    public Handler callbackHandler() {
        return handler;
    }

    /** The result to report when a call to the store could not even start. */
    public BillingResponse failureResult() {
        return ready ? BillingResults.ERROR : BillingResults.DISCONNECTED;
    }

    /** The Play Store side. */
    private static final class Store implements zze {
        @Override
        public Bundle zzd(int apiVersion, String packageName, String purchaseToken, Bundle extraParams) {
            synchronized (bought) {
                for (Map<String, String> ofType : bought.values()) {
                    for (String productId : ofType.keySet()) {
                        if (tokenOf(productId).equals(purchaseToken)) {
                            return answer(0, "");
                        }
                    }
                }
            }
            return answer(8, "Item not owned.");
        }

        @Override
        public Bundle zzf(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            return answer(4, "Item is not available for purchase.");
        }

        @Override
        public Bundle zzg(int apiVersion, String packageName, String sku, String type, String developerPayload, Bundle extraParams) {
            return zzf(apiVersion, packageName, sku, type, developerPayload);
        }

        @Override
        public Bundle zzi(int apiVersion, String packageName, String type, String continuationToken) {
            ArrayList<String> skus = new ArrayList<>();
            ArrayList<String> purchases = new ArrayList<>();
            ArrayList<String> signatures = new ArrayList<>();
            synchronized (bought) {
                for (Map.Entry<String, String> entry : bought.getOrDefault(type, new LinkedHashMap<>()).entrySet()) {
                    skus.add(entry.getKey());
                    purchases.add(entry.getValue());
                    // Every purchase comes with an empty signature, whereas the Play Store signs
                    // each purchase's data.
                    signatures.add("");
                }
            }
            Bundle bundle = answer(0, "");
            bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
            bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", purchases);
            bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
            return bundle;
        }

        @Override
        public Bundle zzj(int apiVersion, String packageName, String type, String continuationToken, Bundle extraParams) {
            return zzi(apiVersion, packageName, type, continuationToken);
        }

        private static Bundle answer(int responseCode, String debugMessage) {
            Bundle bundle = new Bundle();
            bundle.putInt("RESPONSE_CODE", responseCode);
            bundle.putString("DEBUG_MESSAGE", debugMessage);
            return bundle;
        }
    }
}
