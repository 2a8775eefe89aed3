/*
 * A single callback object whose `kind` number picks a behaviour, with `owner` and `payload`
 * holding the two values that behaviour casts to the types it needs. It answers several callback
 * interfaces at once: task continuations for a realtime config connection and fetch-status
 * bookkeeping, a SKU-details callback that builds and launches a purchase flow, guarded database
 * work that deletes events or records dropped-event counts, broadcast and timer listeners that
 * forward to screen mirroring, remote camera and progress helpers, a signal fan-out to two
 * listeners, and a future resolver. Only perform, onReceive and then read `kind`; every method
 * casts its captured values unchecked, so a caller that pairs a kind with the wrong owner or
 * payload types gets a ClassCastException when the callback fires.
 */
package app.billing.dispatch;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import app.billing.BillingConnection;
import app.billing.BillingResponse;
import app.billing.BillingResults;
import b5.s_2;
import billing.PurchaseFlowParams;
import billing.SkuDetailsCallback;

import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.SkuDetails;
import com.connectsdk.service.capability.RemoteCameraControl;
import com.connectsdk.service.capability.ScreenMirroringControl;
import com.connectsdk.service.webos.lgcast.common.utils.LocalBroadcastEx;
import com.connectsdk.service.webos.lgcast.common.utils.ProgressUtil;
import com.connectsdk.service.webos.lgcast.common.utils.TimerUtil;
import com.connectsdk.service.webos.lgcast.remotecamera.api.RemoteCameraApi;
import com.connectsdk.service.webos.lgcast.screenmirroring.api.ScreenMirroringApi;
import com.google.android.gms.internal.play_billing.zzb;
import com.google.android.gms.internal.play_billing.zzu;
import com.google.android.gms.internal.play_billing.zzz;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import config.ConfigServerException;
import config.FetchThrottledException;

import futures.FutureCompleter;
import futures.FutureResolver;

import handlers.CompletionForwarder;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import jobs.JobCore;
import jobs.JobHandle;

import metrics.DropReason;

import org.json.JSONObject;

import params.SubscriptionUpdate;

import app.player.ServiceCallTask;

import realtime.ConfigMetadata;
import realtime.FetchHandler;
import realtime.RealtimeConnection;

import signals.Signal;
import signals.SignalListener;

import store.EventDatabase;

import sync.GuardedWork;

import tokens.RequestRegistry;

import upload.DroppedEventUpdate;
import upload.EventUploader;

public final class TaskDispatcher implements FutureResolver, TimerUtil.TimerListener, LocalBroadcastEx.BroadcastListener, SkuDetailsCallback, GuardedWork, SignalListener, Continuation {
    /**
     * Branch selector read only by perform, onReceive and then; the other callbacks behave the
     * same for any value.
     */
    public final int kind;
    /**
     * First captured value, cast by each callback to the object it acts on (connection, job,
     * uploader, registry, handler or listener).
     */
    public final Object owner;
    /**
     * Second captured value, cast to the data or listener handed along with the owner; it can be a
     * one-element array that receives an output, as in onSkuDetailsResult.
     */
    public final Object payload;

    /**
     * Stores the three values without checking them, so a wrong pairing only shows up as a cast
     * failure when a callback runs.
     */
    public TaskDispatcher(int kind, Object owner, Object payload) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }

    // Handles the opened realtime connection; afterwards either reports the failure or retries once the backoff ends.
    private Task fetchRemoteConfig() {
        // The owner is the realtime connection manager and the payload is the task that opened the
        // HTTP connection, so that task's result must be an HttpURLConnection.
        RealtimeConnection ownerObject = (RealtimeConnection) this.owner;
        Task taskObject = (Task) this.payload;
        HttpURLConnection urlConnection = null;
        Integer responseCode = null;

        try {
            // A failed opening task is rethrown as IOException so it takes the same log-and-retry
            // path as a network error; responseCode stays null, which the finally block treats as
            // retryable.
            if (!taskObject.isSuccessful()) {
                throw new IOException(taskObject.getException());
            }
            // connectionRunning is written under the owner's monitor, the same lock the finally
            // block uses to clear it, so other code synchronized on the owner sees a consistent
            // flag.
            synchronized (ownerObject) {
                ownerObject.connectionRunning = true;
            }
            urlConnection = (HttpURLConnection) taskObject.getResult();
            // getResponseCode can itself throw IOException, which also leaves responseCode null
            // and therefore retryable.
            responseCode = urlConnection.getResponseCode();

            // Only status 200 resets the retry budget to 8 and clears the backoff before the
            // notification stream is read; the finally block closes the connection once
            // listenForNotifications returns.
            if (responseCode.intValue() == 200) {
                synchronized (ownerObject) {
                    ownerObject.retriesRemaining = 8;
                }
                ConfigMetadata rcMetadata = ownerObject.metadata;
                rcMetadata.setBackoff(0, ConfigMetadata.NO_BACKOFF);
                ownerObject.startAutoFetch(urlConnection).listenForNotifications();
            }
        } catch (IOException ioException) {
            Log.d("FirebaseRemoteConfig",
                    "Exception connecting to real-time RC backend. Retrying the connection...",
                    ioException);
        } finally {
            // Runs on every outcome, including exceptions other than IOException; the connection
            // is closed and connectionRunning cleared before the retry decision is made.
            RealtimeConnection.closeConnection(urlConnection);
            synchronized (ownerObject) {
                ownerObject.connectionRunning = false;
            }
            // A missing status counts as retryable, so any failure before a status arrives records
            // the failure time from the owner's clock.
            boolean retryable = responseCode == null || RealtimeConnection.isRetryableStatus(responseCode);
            if (retryable) {
                ownerObject.recordFailedConnection(new Date(ownerObject.clock.currentTimeMillis()));
            }
            // Trace: if no status was read, retryable is true and this branch is skipped, giving
            // retryWhenBackoffEnds. If the status is 403 and isRetryableStatus rejects it, the
            // error is reported and no retry is scheduled. If the status is 200 and
            // isRetryableStatus rejects it, this condition is false, so a reconnect is still
            // scheduled after the stream ends.
            if (!retryable
                    && responseCode.intValue() != 200) {
                String errorMessage =
                        String.format("Unable to connect to the server. Try again in a few minutes. HTTP status code: %d",
                                responseCode);
                // For 403 the generic text is replaced by the message read from the connection's
                // error stream.
                if (responseCode.intValue() == 403) {
                    errorMessage =
                            RealtimeConnection.readErrorMessage(urlConnection.getErrorStream());
                }
                new ConfigServerException(responseCode.intValue(), errorMessage, 0);
                ownerObject.reportConnectionError();
            } else {
                ownerObject.retryWhenBackoffEnds();
            }
        }
        // Returns a completed task with a null result whatever happened above, so a continuation
        // chained on it sees success.
        return Tasks.forResult(null);
    }

    @Override
    public final Object attachCompleter(FutureCompleter completer) {
        JobHandle job = (JobHandle) this.owner;
        CompletionForwarder forwarder = new CompletionForwarder(0, completer, job);
        ((JobCore) job).addCompletionHandler(false, true, forwarder);
        return this.payload;
    }

    @Override
    public final void onSkuDetailsResult(BillingResponse response, ArrayList list) {
        androidx.appcompat.widget.v_2 helper = (androidx.appcompat.widget.v_2) this.owner;
        SkuDetails[] found = (SkuDetails[]) this.payload;
        if (list != null) {
            if (list.size() > 0) {
                // Writes the first SKU into the caller's array before any validation, so the
                // caller sees it even when the launch later fails.
                SkuDetails details = found[0] = (SkuDetails) list.get(0);
                ArrayList detailsList = new ArrayList<>();
                detailsList.add(details);
                boolean hasDetails = !detailsList.isEmpty();
                if (!hasDetails) {
                    throw new IllegalArgumentException("Details of the products must be provided.");
                }
                if (!hasDetails) {
                    throw null;
                }
                if (detailsList.contains(null)) {
                    throw new IllegalArgumentException("SKU cannot be null.");
                }
                // With several SKUs, all must share one type and one package name, except that any
                // pair involving a play_pass_subs SKU is exempt.
                if (detailsList.size() > 1) {
                    SkuDetails firstDetails = (SkuDetails) detailsList.get(0);
                    String firstType = firstDetails.getType();
                    int size = detailsList.size();
                    for (int i = 0; i < size; i++) {
                        SkuDetails other = (SkuDetails) detailsList.get(i);
                        if (!firstType.equals("play_pass_subs") && !other.getType().equals("play_pass_subs")
                                && !firstType.equals(other.getType())) {
                            throw new IllegalArgumentException("SKUs should have the same type.");
                        }
                    }
                    String firstPackage = firstDetails.b.optString("packageName");
                    int size2 = detailsList.size();
                    for (int i = 0; i < size2; i++) {
                        SkuDetails other = (SkuDetails) detailsList.get(i);
                        if (!firstType.equals("play_pass_subs") && !other.getType().equals("play_pass_subs")
                                && !firstPackage.equals(other.b.optString("packageName"))) {
                            throw new IllegalArgumentException("All SKUs must have the same package name.");
                        }
                    }
                }
                PurchaseFlowParams flowParams = new PurchaseFlowParams();
                // True when the first SKU's JSON has a non-empty packageName; on its own this
                // makes hasExtraParams true further down.
                flowParams.hasPackageName = hasDetails && !((SkuDetails) detailsList.get(0)).b.optString("packageName").isEmpty();
                flowParams.accountId = null;
                flowParams.profileId = null;
                int hasOldPurchase = TextUtils.isEmpty(null) && TextUtils.isEmpty(null) ? 0 : 1;
                boolean hasExternalTransaction = !TextUtils.isEmpty(null);
                if (hasOldPurchase != 0 && hasExternalTransaction) {
                    throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
                }
                // Every subscription-update field keeps its default (no old token, zero modes, no
                // original transaction), so no prorationMode or old-purchase keys reach the
                // bundle.
                SubscriptionUpdate update = new SubscriptionUpdate(null);
                update.oldPurchaseToken = null;
                update.replaceMode = 0;
                update.prorationMode = 0;
                update.originalTransactionId = null;
                flowParams.subscriptionUpdate = update;
                flowParams.skuDetailsList = new ArrayList<>(detailsList);
                flowParams.offerPersonalized = false;
                flowParams.productDetailsList = zzu.zzk();
                BillingConnection connection = (BillingConnection) helper.f;
                Activity activity = (Activity) helper.c;
                // Readiness is read once. If the client is not connected, the result is
                // DISCONNECTED with event code 2, reported by the shared step at the end.
                boolean ready = connection.isReady();
                Handler handler = connection.handler;
                BillingResponse result = null;
                // -1 means the outcome was already reported (or the flow was launched)
                int eventCode = -1;
                if (!ready) {
                    result = BillingResults.DISCONNECTED;
                    eventCode = 2;
                } else {
                    ArrayList skuList = new ArrayList<>();
                    skuList.addAll(flowParams.skuDetailsList);
                    List productDetails = flowParams.productDetailsList;
                    SkuDetails firstSku = (SkuDetails) zzz.zza(skuList, null);
                    com.google.android.gms.ads.internal.client.a_2.q(zzz.zza(productDetails, null));
                    // The product id and type of the first SKU are the primary item passed to
                    // either form of service call; any other SKUs travel only in the bundle.
                    JSONObject firstJson = firstSku.b;
                    String productId = firstJson.optString("productId");
                    String skuType = firstSku.getType();
                    // Subscriptions are refused when the connection lacks support, giving event
                    // code 9.
                    if (skuType.equals("subs") && !connection.subscriptionsSupported) {
                        zzb.zzj("BillingClient", "Current client doesn't support subscriptions.");
                        result = BillingResults.SUBSCRIPTIONS_UNSUPPORTED;
                        eventCode = 9;
                    } else {
                        SubscriptionUpdate subscriptionUpdate;
                        boolean hasExtraParams;
                        // Any non-default field here needs the extra-params API. When nothing
                        // extra is set and the client lacks that API, the flow falls back to the
                        // plain buy-intent call (ServiceCallTask 2) below.
                        if (flowParams.accountId == null && flowParams.profileId == null
                                && (String) (subscriptionUpdate = flowParams.subscriptionUpdate).originalTransactionId == null
                                && subscriptionUpdate.replaceMode == 0 && subscriptionUpdate.prorationMode == 0
                                && !flowParams.hasPackageName && !flowParams.offerPersonalized) {
                            hasExtraParams = false;
                        } else {
                            hasExtraParams = true;
                        }
                        // Example: a SKU with a packageName sets hasExtraParams, so a client
                        // without extra-params support fails with event code 18 before any service
                        // call is made.
                        if (hasExtraParams && !connection.extraParamsSupported) {
                            zzb.zzj("BillingClient", "Current client doesn't support extra params for buy intent.");
                            result = BillingResults.EXTRA_PARAMS_UNSUPPORTED;
                            eventCode = 18;
                        } else if (skuList.size() > 1 && !connection.multiItemSupported) {
                            zzb.zzj("BillingClient", "Current client doesn't support multi-item purchases.");
                            result = BillingResults.MULTI_ITEM_UNSUPPORTED;
                            eventCode = 19;
                        } else if (productDetails.isEmpty() || connection.productDetailsSupported) {
                            Callable callable = null;
                            if (connection.extraParamsSupported) {
                                boolean pendingPurchases = connection.pendingPurchasesEnabled;
                                boolean alternativeBilling = connection.alternativeBillingEnabled;
                                Bundle bundle = new Bundle();
                                bundle.putString("playBillingLibraryVersion", connection.libraryVersion);
                                SubscriptionUpdate paramsUpdate = flowParams.subscriptionUpdate;
                                int prorationMode = paramsUpdate.prorationMode;
                                // A non-zero prorationMode wins over replaceMode, and both are
                                // sent under the same key. Example: prorationMode 0 and
                                // replaceMode 3 put 3 under prorationMode, while both 0 add no
                                // key.
                                if (prorationMode != 0) {
                                    bundle.putInt("prorationMode", prorationMode);
                                } else {
                                    int replaceMode = paramsUpdate.replaceMode;
                                    if (replaceMode != 0) {
                                        bundle.putInt("prorationMode", replaceMode);
                                    }
                                }
                                if (!TextUtils.isEmpty(flowParams.accountId)) {
                                    bundle.putString("accountId", flowParams.accountId);
                                }
                                if (!TextUtils.isEmpty(flowParams.profileId)) {
                                    bundle.putString("obfuscatedProfileId", flowParams.profileId);
                                }
                                if (flowParams.offerPersonalized) {
                                    bundle.putBoolean("isOfferPersonalizedByDeveloper", true);
                                }
                                if (!TextUtils.isEmpty(null)) {
                                    bundle.putStringArrayList("skusToReplace",
                                            new ArrayList<>(Arrays.asList(new String[]{null})));
                                }
                                if (!TextUtils.isEmpty((String) flowParams.subscriptionUpdate.oldPurchaseToken)) {
                                    bundle.putString("oldSkuPurchaseToken", (String) flowParams.subscriptionUpdate.oldPurchaseToken);
                                }
                                if (!TextUtils.isEmpty(null)) {
                                    bundle.putString("oldSkuPurchaseId", null);
                                }
                                if (!TextUtils.isEmpty((String) flowParams.subscriptionUpdate.originalTransactionId)) {
                                    bundle.putString("originalExternalTransactionId", (String) flowParams.subscriptionUpdate.originalTransactionId);
                                }
                                if (!TextUtils.isEmpty(null)) {
                                    bundle.putString("paymentsPurchaseParams", null);
                                }
                                if (pendingPurchases) {
                                    bundle.putBoolean("enablePendingPurchases", true);
                                }
                                if (alternativeBilling) {
                                    bundle.putBoolean("enableAlternativeBilling", true);
                                }
                                // The offer-token, offer-id, offer-type and docid lists are
                                // parallel, with one entry per SKU even when that entry is empty,
                                // and each is sent only if at least one SKU has a non-empty value.
                                // skuDetailsTokens keeps only non-empty tokens, so it can be
                                // shorter than the SKU list.
                                if (!skuList.isEmpty()) {
                                    ArrayList<String> detailsTokens = new ArrayList<>();
                                    ArrayList<String> offerIdTokens = new ArrayList<>();
                                    ArrayList<String> offerIds = new ArrayList<>();
                                    ArrayList<Integer> offerTypes = new ArrayList<>();
                                    ArrayList<String> serializedDocids = new ArrayList<>();
                                    boolean anyOfferIdToken = false;
                                    boolean anyOfferId = false;
                                    int anyOfferType = 0;
                                    boolean anyDocid = false;
                                    for (SkuDetails sku : (ArrayList<SkuDetails>) skuList) {
                                        boolean noToken = sku.b.optString("skuDetailsToken").isEmpty();
                                        JSONObject skuJson = sku.b;
                                        if (!noToken) {
                                            detailsTokens.add(skuJson.optString("skuDetailsToken"));
                                        }
                                        String offerIdToken = skuJson.optString("offerIdToken");
                                        // Falls back to the snake_case key when the camel-case
                                        // offer token is empty.
                                        if (offerIdToken.isEmpty()) {
                                            offerIdToken = skuJson.optString("offer_id_token");
                                        }
                                        String offerId = skuJson.optString("offer_id");
                                        int offerType = skuJson.optInt("offer_type");
                                        String docid = skuJson.optString("serializedDocid");
                                        offerIdTokens.add(offerIdToken);
                                        anyOfferIdToken |= !TextUtils.isEmpty(offerIdToken);
                                        offerIds.add(offerId);
                                        anyOfferId |= !TextUtils.isEmpty(offerId);
                                        offerTypes.add(Integer.valueOf(offerType));
                                        // Used as a 0/1 flag that becomes 1 once any SKU has a
                                        // non-zero offer type.
                                        anyOfferType |= offerType != 0 ? 1 : 0;
                                        anyDocid |= !TextUtils.isEmpty(docid);
                                        serializedDocids.add(docid);
                                    }
                                    if (!detailsTokens.isEmpty()) {
                                        bundle.putStringArrayList("skuDetailsTokens", detailsTokens);
                                    }
                                    if (anyOfferIdToken) {
                                        bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens);
                                    }
                                    if (anyOfferId) {
                                        bundle.putStringArrayList("SKU_OFFER_ID_LIST", offerIds);
                                    }
                                    if (anyOfferType != 0) {
                                        bundle.putIntegerArrayList("SKU_OFFER_TYPE_LIST", offerTypes);
                                    }
                                    if (anyDocid) {
                                        bundle.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", serializedDocids);
                                    }
                                    // The first SKU is the primary item; the others are listed
                                    // from index 1. Example: three SKUs give two additionalSkus
                                    // entries and two matching types.
                                    if (skuList.size() > 1) {
                                        ArrayList<String> additionalSkus = new ArrayList<>(skuList.size() - 1);
                                        ArrayList<String> additionalTypes = new ArrayList<>(skuList.size() - 1);
                                        for (int index = 1; index < skuList.size(); index++) {
                                            additionalSkus.add(((SkuDetails) skuList.get(index)).b.optString("productId"));
                                            additionalTypes.add(((SkuDetails) skuList.get(index)).getType());
                                        }
                                        bundle.putStringArrayList("additionalSkus", additionalSkus);
                                        bundle.putStringArrayList("additionalSkuTypes", additionalTypes);
                                    }
                                } else {
                                    ArrayList<String> additionalSkus = new ArrayList<>(productDetails.size() - 1);
                                    ArrayList<String> additionalTypes = new ArrayList<>(productDetails.size() - 1);
                                    ArrayList<String> detailsTokens = new ArrayList<>();
                                    ArrayList<String> offerIdTokens = new ArrayList<>();
                                    ArrayList<String> serializedDocids = new ArrayList<>();
                                    if (productDetails.size() > 0) {
                                        com.google.android.gms.ads.internal.client.a_2.q(productDetails.get(0));
                                        throw null;
                                    }
                                    // This key is put even when the list is empty, so on this path
                                    // the offer-token check below depends only on
                                    // offerIdTokenSupported.
                                    bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens);
                                    if (!detailsTokens.isEmpty()) {
                                        bundle.putStringArrayList("skuDetailsTokens", detailsTokens);
                                    }
                                    if (!serializedDocids.isEmpty()) {
                                        bundle.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", serializedDocids);
                                    }
                                    if (!additionalSkus.isEmpty()) {
                                        bundle.putStringArrayList("additionalSkus", additionalSkus);
                                        bundle.putStringArrayList("additionalSkuTypes", additionalTypes);
                                    }
                                }
                                // Any bundle carrying offer-id tokens needs client support,
                                // otherwise event code 21 and no callable is created.
                                if (bundle.containsKey("SKU_OFFER_ID_TOKEN_LIST") && !connection.offerIdTokenSupported) {
                                    result = BillingResults.OFFER_ID_TOKEN_UNSUPPORTED;
                                    eventCode = 21;
                                } else {
                                    boolean hasSkuPackage;
                                    // Records whether the first SKU names a package, which selects
                                    // API version 15 below.
                                    if (!TextUtils.isEmpty(firstJson.optString("packageName"))) {
                                        bundle.putString("skuPackageName", firstJson.optString("packageName"));
                                        hasSkuPackage = true;
                                    } else {
                                        hasSkuPackage = false;
                                    }
                                    if (!TextUtils.isEmpty(null)) {
                                        bundle.putString("accountName", null);
                                    }
                                    // Proxy details come from the launching activity's intent; a
                                    // proxy package that is not installed is reported as "package
                                    // not found" instead of aborting the flow.
                                    Intent activityIntent = activity.getIntent();
                                    if (activityIntent == null) {
                                        zzb.zzj("BillingClient", "Activity's intent is null.");
                                    } else if (!TextUtils.isEmpty(activityIntent.getStringExtra("PROXY_PACKAGE"))) {
                                        String proxyPackage = activityIntent.getStringExtra("PROXY_PACKAGE");
                                        bundle.putString("proxyPackage", proxyPackage);
                                        try {
                                            bundle.putString("proxyPackageVersion",
                                                    connection.context.getPackageManager().getPackageInfo(proxyPackage, 0).versionName);
                                        } catch (PackageManager.NameNotFoundException notFound) {
                                            bundle.putString("proxyPackageVersion", "package not found");
                                        }
                                    }
                                    // Example: product details empty, package-name support present
                                    // and the first SKU has a packageName gives 15; with neither
                                    // of those but pending purchases enabled gives 9; otherwise 6.
                                    int apiVersion = connection.productDetailsSupported && !productDetails.isEmpty() ? 17
                                            : connection.skuPackageNameSupported && hasSkuPackage ? 15
                                            : connection.pendingPurchasesEnabled ? 9 : 6;
                                    callable = new s_2(connection, apiVersion, productId, skuType, flowParams, bundle);
                                }
                            } else {
                                // This path passes only the product id and type, with no bundle.
                                callable = new ServiceCallTask(connection, productId, skuType, 2);
                            }
                            // The callable stays null only when the offer-token check failed, and
                            // that outcome is already set for the shared report.
                            if (callable != null) {
                                // The submit and the get each use a 5000 ms limit. A timeout or
                                // cancellation maps to TIMEOUT with event code 4; any other
                                // exception maps to DISCONNECTED with event code 5.
                                Future future = connection.submit(callable, 5000L, null, handler);
                                try {
                                    Bundle responseBundle = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
                                    int responseCode = zzb.zzb(responseBundle, "BillingClient");
                                    String debugMessage = zzb.zzf(responseBundle, "BillingClient");
                                    // A non-zero service code is logged with event code 3 and
                                    // posted right here, leaving eventCode at -1 so the shared
                                    // report does not repeat it.
                                    if (responseCode != 0) {
                                        zzb.zzj("BillingClient", "Unable to buy item, Error response code: " + responseCode);
                                        result = new BillingResponse();
                                        result.responseCode = responseCode;
                                        result.debugMessage = debugMessage;
                                        connection.logger.H(com.bumptech.glide.d_2.D(3, 2, result));
                                        // Thread.interrupted also clears the interrupt flag; on an
                                        // interrupted thread the result is logged but not posted
                                        // to the handler.
                                        if (!Thread.interrupted()) {
                                            handler.post(new androidx.appcompat.widget.j_2(connection, result, 20));
                                        }
                                    } else {
                                        // Code 0 starts the proxy activity with the returned
                                        // BUY_INTENT. The result becomes OK and nothing is logged,
                                        // because eventCode stays -1.
                                        Intent intent = new Intent(activity, ProxyBillingActivity.class);
                                        intent.putExtra("BUY_INTENT", (PendingIntent) responseBundle.getParcelable("BUY_INTENT"));
                                        activity.startActivity(intent);
                                        result = BillingResults.OK;
                                    }
                                } catch (TimeoutException | CancellationException timeout) {
                                    zzb.zzk("BillingClient", "Time out while launching billing flow. Try to reconnect", timeout);
                                    result = BillingResults.TIMEOUT;
                                    eventCode = 4;
                                } catch (Exception e) {
                                    zzb.zzk("BillingClient", "Exception while launching billing flow. Try to reconnect", e);
                                    result = BillingResults.DISCONNECTED;
                                    eventCode = 5;
                                }
                            }
                        } else {
                            zzb.zzj("BillingClient", "Current client doesn't support purchases with ProductDetails.");
                            result = BillingResults.PRODUCT_DETAILS_UNSUPPORTED;
                            eventCode = 20;
                        }
                    }
                }
                // Shared report for every failure that set an event code: it logs the result with
                // that code and posts it on the connection's handler unless the thread was
                // interrupted.
                if (eventCode != -1) {
                    connection.logger.H(com.bumptech.glide.d_2.D(eventCode, 2, result));
                    if (!Thread.interrupted()) {
                        handler.post(new androidx.appcompat.widget.j_2(connection, result, 20));
                    }
                }
            } else {
                // Duration 1 is Toast.LENGTH_LONG; the context comes from the owner object.
                Toast.makeText((Context) helper.b, "No product found", 1).show();
            }
        }
    }

    @Override
    public final Object perform() {
        // Kind 7 deletes events by id; every other kind records dropped-event counts. Both return
        // null.
        switch (this.kind) {
            case 7: {
                EventUploader uploader = (EventUploader) this.owner;
                Iterable ids = (Iterable) this.payload;
                EventDatabase eventStore = (EventDatabase) uploader.eventStore;
                // An empty id set compiles no statement at all.
                if (ids.iterator().hasNext()) {
                    // The ids are joined into the IN clause by toIdList and run as one compiled
                    // DELETE on the event store's database.
                    String sql = "DELETE FROM events WHERE _id in " + EventDatabase.toIdList(ids);
                    eventStore.getDatabase().compileStatement(sql).execute();
                }
                return null;
            }
            default: {
                EventUploader uploader = (EventUploader) this.owner;
                Map counts = (Map) this.payload;
                // Each entry maps a source name to an Integer count, widened to long. Each source
                // is written in its own transaction with DropReason.INVALID_PAYLOD, so a failure
                // part-way leaves earlier sources recorded.
                for (Map.Entry entry : (Set<Map.Entry>) counts.entrySet()) {
                    long count = ((Integer) entry.getValue()).intValue();
                    DropReason reason = DropReason.INVALID_PAYLOD;
                    String source = (String) entry.getKey();
                    EventDatabase healthCounter = (EventDatabase) uploader.healthCounter;
                    healthCounter.runInTransaction(new DroppedEventUpdate(source, count, reason));
                }
                return null;
            }
        }
    }

    @Override
    public final void onSignal(Signal signal) {
        // Forwards the signal to the owner first and then to the payload; if the first listener
        // throws, the second is not called.
        SignalListener first = (SignalListener) this.owner;
        SignalListener second = (SignalListener) this.payload;
        first.onSignal(signal);
        second.onSignal(signal);
    }

    @Override
    public final void onReceive(Intent intent) {
        // Kind 3 passes the broadcast to the remote camera error listener and kind 4 to the screen
        // mirroring start listener; every other kind goes to the screen mirroring error listener.
        switch (this.kind) {
            case 3:
                RemoteCameraApi.e((RemoteCameraApi) this.owner, (RemoteCameraControl.RemoteCameraErrorListener) this.payload, intent);
                return;
            case 4:
                ScreenMirroringApi.c((ScreenMirroringApi) this.owner, (ScreenMirroringControl.ScreenMirroringStartListener) this.payload,
                        intent);
                return;
            default:
                ScreenMirroringApi.b((ScreenMirroringApi) this.owner, (ScreenMirroringControl.ScreenMirroringErrorListener) this.payload,
                        intent);
                return;
        }
    }

    @Override
    public final void onTime() {
        // On each timer tick, passes the progress helper and its dismiss listener to
        // ProgressUtil.e.
        ProgressUtil.e((ProgressUtil) this.owner, (ProgressUtil.DismissListener) this.payload);
    }

    @Override
    public final Object then(Task task) {
        // Kinds 10, 11 and 12 handle request bookkeeping, fetch status and a chained fetch. Any
        // other kind runs fetchRemoteConfig, which reads the task from the payload rather than
        // this argument.
        switch (this.kind) {
            case 10: {
                RequestRegistry registry = (RequestRegistry) this.owner;
                String key = (String) this.payload;
                // The key is removed while holding the registry's monitor, and the incoming task
                // is returned unchanged so later continuations see the same outcome.
                synchronized (registry) {
                    registry.pending.remove(key);
                    return task;
                }
            }
            case 11: {
                FetchHandler fetchHandler = (FetchHandler) this.owner;
                Date date = (Date) this.payload;
                // Success stores status -1 and the payload date as the last fetch time. A
                // throttled failure stores 2 and any other failure stores 1; a failure with a null
                // exception leaves the preferences untouched.
                if (task.isSuccessful()) {
                    ConfigMetadata metadata = fetchHandler.metadata;
                    synchronized (metadata.lock) {
                        // The edit is made under the metadata lock, and apply() commits it to
                        // memory at once while the disk write finishes in the background.
                        metadata.preferences.edit().putInt("last_fetch_status", -1).putLong("last_fetch_time_in_millis", date.getTime()).apply();
                    }
                } else {
                    Exception exception = task.getException();
                    if (exception != null) {
                        boolean throttled = exception instanceof FetchThrottledException;
                        ConfigMetadata metadata = fetchHandler.metadata;
                        if (throttled) {
                            synchronized (metadata.lock) {
                                metadata.preferences.edit().putInt("last_fetch_status", 2).apply();
                            }
                        } else {
                            synchronized (metadata.lock) {
                                metadata.preferences.edit().putInt("last_fetch_status", 1).apply();
                            }
                        }
                    }
                }
                // The task is passed through as-is, so a failed fetch stays failed for later
                // continuations.
                return task;
            }
            case 12: {
                FetchHandler fetchHandler = (FetchHandler) this.owner;
                Map headers = (Map) this.payload;
                // Passes 0L, the finished task and the header map from the payload to
                // fetchIfNeeded and returns whatever that call produces.
                return fetchHandler.fetchIfNeeded(0L, task, headers);
            }
            default:
                return fetchRemoteConfig();
        }
    }
}
