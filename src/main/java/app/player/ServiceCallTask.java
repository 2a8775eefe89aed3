/*
 * A Callable whose kind, set by the constructor, picks one of four jobs, with target, argument and
 * context holding different objects for each kind. Kind 0, built by PlayerDevice.submit, opens a
 * new connection to the device, runs the DeviceOperation on the client, turns any failure into an
 * exception and closes the connection in every case. Kind 1 sends a purchase token to the billing
 * service and passes the response to a listener. Kind 2 returns the service's answer for one sku.
 * Every other kind pages through owned purchases and hands them to a PurchaseCallback.
 */
package app.player;

import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.media.session.n_2;
import android.text.TextUtils;
import android.util.Log;

import app.devicedb.Device;
import app.devicedb.DiscoveryUtils;
import app.handlers.BillingPurchaseListener;
import app.connection.Connection;
import app.devicedb.Query;

import app.billing.AcknowledgeParams;
import app.billing.BillingConnection;
import app.billing.BillingResponse;
import app.billing.BillingResults;
import app.billing.PurchaseCallback;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.internal.play_billing.zzb;
import com.google.android.gms.internal.play_billing.zze;
import com.google.android.gms.internal.play_billing.zzu;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

import app.simpleplayer.Client;
import app.simpleplayer.ErrorType;
import app.simpleplayer.PlayerException;

import app.result.ResultWithCode;

import app.factory.ClientFactory;

/**
 * Task that either calls a remote service on a device, blocking until
 * the call has completed or an error occurs, or runs a billing service request.
 */
public final class ServiceCallTask implements Callable {

    /**
     * Holds the DeviceOperation for kind 0, the BillingConnection under the first constructor and
     * the PurchaseCallback under the third.
     */
    public final Object target;

    /**
     * Holds the error prolog for kind 0, the AcknowledgeParams for kind 1, the sku for kind 2 and
     * the sku type for the default branch.
     */
    public final Object argument;
    
    /**
     * Holds the PlayerDevice for kind 0, the response listener for kind 1, the sku type for kind 2
     * and the BillingConnection for the default branch.
     */
    public final Object context;

    public final int kind;

    /**
     * Used for kinds 1 and 2; action is stored as given, with no check.
     */
    public ServiceCallTask(BillingConnection device, Object argument, Object context, int action) {
        this.kind = action;
        this.target = device;
        this.argument = argument;
        this.context = context;
    }

    public ServiceCallTask(PlayerDevice device, DeviceOperation operation, String errorProlog) {
        this.kind = 0;
        this.target = operation;
        this.argument = errorProlog;
        this.context = device;
    }

    /**
     * Kind 3 has no case of its own and so runs the default branch.
     */
    public ServiceCallTask(BillingConnection billingClient, String skuType, PurchaseCallback onPurchasesLoadedListener) {
        this.kind = 3;
        this.target = onPurchasesLoadedListener;
        this.argument = skuType;
        this.context = billingClient;
    }

    @Override
    public final Object call() throws RemoteException, IOException {

        switch (this.kind) {
            case 0: {
                String errorProlog = (String) this.argument;
                PlayerDevice device = (PlayerDevice) this.context;
                Device descriptor = device.info;

                // Each call builds a new connection from the device's descriptor and
                // PlayerRegistry.serviceFilter, and the finally block closes it whether the call
                // succeeds or fails.
                Connection connection = new Connection(descriptor, DiscoveryUtils.createTransport(
                        new Query(descriptor, PlayerRegistry.serviceFilter)), new ClientFactory(
                        18, null));

                Log.d("PlayerDeviceImpl", "callService.run() - connection=" + connection);
                try {
                    Client client = (Client) connection.connect();

                    Log.d("PlayerDeviceImpl", "callService.run() - client=" + client);

                    // The operation's result becomes the future's value; for example, getDuration
                    // yields a Long.
                    Object val = ((DeviceOperation) this.target).execute(client);

                    return val;
                } catch (PlayerException pex) {
                    Log.e("PlayerDeviceImpl", "SimplePlayerException: ", pex);

                    // INVALID_ARGUMENT and INVALID_STATE become the matching unchecked exceptions
                    // with the player's message. Any other type becomes an IOException with the
                    // prolog as its message and the PlayerException as its cause. An exception
                    // thrown here is not caught by the catch below.
                    if (pex.type == ErrorType.INVALID_ARGUMENT)
                        throw new IllegalArgumentException(pex.message);
                    else if (pex.type == ErrorType.INVALID_STATE)
                        throw new IllegalStateException(pex.message);
                    else
                        throw new IOException(errorProlog, pex);

                } catch (final Exception err) {
                    // Any other failure, such as a connect error or an ApplicationException from
                    // the reply, is wrapped in an IOException carrying the prolog.
                    Log.e("PlayerDeviceImpl", "Exception: ", err);

                    throw new IOException(errorProlog, err);

                } finally {
                    connection.close();
                }
            }
            case 1: {
                BillingConnection billing = (BillingConnection) this.target;
                AcknowledgeParams parameters = (AcknowledgeParams) this.argument;
                BillingPurchaseListener listener = (BillingPurchaseListener) this.context;
                
                Bundle resultBundle;
                try {
                    // If the service call throws, the failure is logged, reported to the listener
                    // as SERVICE_ERROR, and the task returns null. Either way, the listener hears
                    // exactly once.
                    zze service = billing.service;
                    String packageName = billing.context.getPackageName();
                    String purchaseToken = parameters.purchaseToken;
                    Bundle extraParams = new Bundle();
                    extraParams.putString("playBillingLibraryVersion", billing.libraryVersion);
                    resultBundle = service.zzd(9, packageName, purchaseToken, extraParams);
                } catch (Exception e) {
                    zzb.zzk("BillingClient", "Error acknowledge purchase!", e);
                    BillingResponse serviceError = BillingResults.SERVICE_ERROR;
                    billing.logger.H(com.bumptech.glide.d_2.D(28, 3, serviceError));
                    listener.handleResponse(serviceError);
                    return null;
                }

                // The response code and debug message are read out of the returned bundle, and the
                // task's own result is null.
                BillingResponse billingResult = new BillingResponse();
                billingResult.responseCode = zzb.zzb(resultBundle, "BillingClient");
                billingResult.debugMessage = zzb.zzf(resultBundle, "BillingClient");

                listener.handleResponse(billingResult);
                return null;
            }
            case 2: {
                BillingConnection client = (BillingConnection) this.target;
                String sku = (String) this.argument;
                String skuType = (String) this.context;
                // The service's answer is returned as the future's value, and a RemoteException
                // from the call reaches the caller through the future.
                return client.service.zzf(3, client.context.getPackageName(), sku, skuType, null);
            }
            default: {
                BillingConnection client = (BillingConnection) this.context;
                String skuType = (String) this.argument;
        
                // Purchases collect here across every page of the query.
                ArrayList<Purchase> purchases = new ArrayList<>();
                // ERROR is the response given when a returned bundle is null or malformed.
                BillingResponse billingResult = BillingResults.ERROR;

                zzb.zzi("BillingClient", "Querying owned items, item type: ".concat(String.valueOf(skuType)));
                // The token is null for the first request and then holds each page's continuation
                // token.
                String pageToken = null;
                Bundle options = zzb.zzc(client.extendedApiSupported, client.subscriptionsSupported, true, false, client.libraryVersion);

                n_2 result;
                // The label lets a decode failure inside the for loop also end the paging loop.
                fetch:
                while (true) {
                    Bundle ownedItemsPurchases;
                    ResultWithCode ownedInAppSkuPurchasesResult;
                    try {
                        // The service method called depends on extendedApiSupported, and only the
                        // extended call takes the options bundle.
                        if (client.extendedApiSupported) {
                            ownedItemsPurchases = client.service.zzj(true != client.subscriptionsSupported ? 9 : 19, client.context.getPackageName(), skuType, pageToken, options);
                        } else {
                            ownedItemsPurchases = client.service.zzi(3, client.context.getPackageName(), skuType, pageToken);
                        }
                    } catch (Exception e) {
                        BillingResponse serviceError = BillingResults.SERVICE_ERROR;
                        client.logger.H(com.bumptech.glide.d_2.D(52, 9, serviceError));
                        zzb.zzk("BillingClient", "Got exception trying to get purchasesm try to reconnect", e);
                        result = new n_2(serviceError, null, 22);
                        break;
                    }

                    // Each check yields a ResultWithCode whose result is BillingResults.OK only
                    // when the bundle is present, its response code is 0 and all three lists are
                    // present and non-null. Every other outcome carries its own code.
                    if (ownedItemsPurchases == null) {
                        zzb.zzj("BillingClient", String.format("%s got null owned items list", "getPurchase()"));
                        ownedInAppSkuPurchasesResult = new ResultWithCode(54, 4, billingResult);
                    } else {
                        BillingResponse temp = new BillingResponse();
                        temp.responseCode = zzb.zzb(ownedItemsPurchases, "BillingClient");
                        temp.debugMessage = zzb.zzf(ownedItemsPurchases, "BillingClient");
                        if (temp.responseCode != 0) {
                            zzb.zzj("BillingClient", String.format("%s failed. Response code: %s", "getPurchase()", Integer.valueOf(temp.responseCode)));
                            ownedInAppSkuPurchasesResult = new ResultWithCode(23, 4, temp);
                        } else if (ownedItemsPurchases.containsKey("INAPP_PURCHASE_ITEM_LIST") && ownedItemsPurchases.containsKey("INAPP_PURCHASE_DATA_LIST") && ownedItemsPurchases.containsKey("INAPP_DATA_SIGNATURE_LIST")) {
                            ArrayList<String> skues = ownedItemsPurchases.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                            ArrayList<String> purchasesList = ownedItemsPurchases.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                            ArrayList<String> signaturesList = ownedItemsPurchases.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");

                            if (skues == null) {
                                zzb.zzj("BillingClient", String.format("Bundle returned from %s contains null SKUs list.", "getPurchase()"));
                                ownedInAppSkuPurchasesResult = new ResultWithCode(56, 4, billingResult);
                            } else if (purchasesList == null) {
                                zzb.zzj("BillingClient", String.format("Bundle returned from %s contains null purchases list.", "getPurchase()"));
                                ownedInAppSkuPurchasesResult = new ResultWithCode(57, 4, billingResult);
                            } else if (signaturesList == null) {
                                zzb.zzj("BillingClient", String.format("Bundle returned from %s contains null signatures list.", "getPurchase()"));
                                ownedInAppSkuPurchasesResult = new ResultWithCode(58, 4, billingResult);
                            } else {
                                ownedInAppSkuPurchasesResult = new ResultWithCode(1, 4, BillingResults.OK);
                            }
                        } else {
                            zzb.zzj("BillingClient", String.format("Bundle returned from %s doesn't contain required fields.", "getPurchase()"));
                            ownedInAppSkuPurchasesResult = new ResultWithCode(55, 4, billingResult);
                        }
                    }

                    BillingResponse checkResult = (BillingResponse) ownedInAppSkuPurchasesResult.result;
                    // The comparison is by reference against OK. A failed check logs its code and
                    // ends the query with no purchase list.
                    if (checkResult != BillingResults.OK) {
                        client.logger.H(com.bumptech.glide.d_2.D(ownedInAppSkuPurchasesResult.code, 9, checkResult));
                        result = new n_2(checkResult, null, 22);
                        break;
                    }

                    // Entries at the same index of the three lists describe one purchase, and the
                    // walk follows the size of the purchase data list.
                    ArrayList<String> skues = ownedItemsPurchases.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                    ArrayList<String> purchasesList = ownedItemsPurchases.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                    ArrayList<String> signaturesList = ownedItemsPurchases.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");

                    boolean empty = false;
                    for (int i = 0; i < purchasesList.size(); ++i) {
                        String purchaseData = (String) purchasesList.get(i);
                        String signature = (String) signaturesList.get(i);
                        zzb.zzi("BillingClient", "Sku is owned: ".concat(String.valueOf((String) skues.get(i))));

                        Purchase purchase;
                        try {
                            // A JSONException from parsing ends the whole query with ERROR,
                            // discarding purchases from earlier pages.
                            purchase = new Purchase(purchaseData, signature);
                        } catch (JSONException e) {
                            zzb.zzk("BillingClient", "Got an exception trying to decode the purchase!", e);
                            BillingResponse error = BillingResults.ERROR;
                            client.logger.H(com.bumptech.glide.d_2.D(51, 9, error));
                            result = new n_2(error, null, 22);
                            break fetch;
                        }

                        // A purchase with an empty token is logged and still added to the list.
                        if (TextUtils.isEmpty(purchase.getPurchaseToken())) {
                            zzb.zzj("BillingClient", "BUG: empty/null token!");
                            empty = true;
                        }

                        purchases.add(purchase);
                    }

                    // Empty tokens are logged once per page, however many purchases on that page
                    // had them.
                    if (empty) {
                        client.logger.H(com.bumptech.glide.d_2.D(26, 9, BillingResults.ERROR));
                    }

                    // A missing or empty continuation token ends the loop with OK and every page's
                    // purchases. For example, pages of 3 and then 2 purchases, with no token after
                    // the second, yield 5.
                    pageToken = ownedItemsPurchases.getString("INAPP_CONTINUATION_TOKEN");
                    zzb.zzi("BillingClient", "Continuation token: ".concat(String.valueOf(pageToken)));
                    if (TextUtils.isEmpty(pageToken)) {
                        result = new n_2(BillingResults.OK, purchases, 22);
                        break;
                    }
                }

                // After any failure the list is null, so the callback gets the value of zzu.zzk()
                // instead of null.
                List loadedPurchases = (List) result.k;
                if (loadedPurchases != null) {
                    ((PurchaseCallback) this.target).onPurchasesLoaded(loadedPurchases);
                } else {
                    ((PurchaseCallback) this.target).onPurchasesLoaded(zzu.zzk());
                }
                // The result reaches the caller only through the callback, so the task returns
                // null.
                return null;
            }
        }
    }
}
