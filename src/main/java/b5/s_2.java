package b5;

import android.os.Bundle;
import android.os.RemoteException;

import java.util.concurrent.Callable;

public final class s_2 implements Callable<Object> {
    public final c_2 a;
    public final int b;
    public final String c;
    public final String d;
    public final Bundle e;

    public s_2(c_2 client, int apiVersion, String productId, String productType, final f_2 listener, final Bundle extras) {
        this.a = client;
        this.b = apiVersion;
        this.c = productId;
        this.d = productType;
        this.e = extras;
    }

    /**
     * Runs zzg with the package name read from client.e at call time and a null fifth argument;
     * RemoteException propagates to whoever executes this Callable.
     */
    @Override
    public final Object call() throws RemoteException {
        c_2 client = this.a;
        String packageName = client.e.getPackageName();
        return client.g.zzg(this.b, packageName, this.c, this.d, null, this.e);
    }
}
