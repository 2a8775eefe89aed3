// Stand-in for the Play Store's in-app billing service interface (R8 name zze; the binder the billing
// client talks to). Each call answers a Bundle with RESPONSE_CODE and DEBUG_MESSAGE.
package com.google.android.gms.internal.play_billing;

import android.os.Bundle;
import android.os.RemoteException;

public interface zze {
    /** Acknowledges the purchase with this token. */
    Bundle zzd(int apiVersion, String packageName, String purchaseToken, Bundle extraParams) throws RemoteException;

    /** Buy intent for a product. */
    Bundle zzf(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException;

    /** Buy intent for a product, with extra parameters. */
    Bundle zzg(int apiVersion, String packageName, String sku, String type, String developerPayload, Bundle extraParams) throws RemoteException;

    /** Owned purchases of a type, one page at a time. */
    Bundle zzi(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException;

    /** Owned purchases of a type, one page at a time, with extra parameters. */
    Bundle zzj(int apiVersion, String packageName, String type, String continuationToken, Bundle extraParams) throws RemoteException;
}
