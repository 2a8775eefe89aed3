package b5;

import android.os.Bundle;
import android.os.RemoteException;

import app.billing.BillingConnection;
import billing.PurchaseFlowParams;

import java.util.concurrent.Callable;

public final class s_2 implements Callable<Object> {
    public final BillingConnection a;
    public final int b;
    public final String c;
    public final String d;
    public final Bundle e;

    public s_2(BillingConnection client, int apiVersion, String productId, String productType, final PurchaseFlowParams listener, final Bundle extras) {
        this.a = client;
        this.b = apiVersion;
        this.c = productId;
        this.d = productType;
        this.e = extras;
    }

    /**
     * Runs zzg with the package name read from client.context at call time and a null fifth argument;
     * RemoteException propagates to whoever executes this Callable.
     */
    @Override
    public final Object call() throws RemoteException {
        BillingConnection client = this.a;
        String packageName = client.context.getPackageName();
        return client.service.zzg(this.b, packageName, this.c, this.d, null, this.e);
    }
}
