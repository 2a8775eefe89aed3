// Stand-in for an R8-merged library Runnable (a, b, kind). Kinds 1 and 2 are core's
// ActivityRecreator steps: 1 records the token being recreated on the callbacks, 2 unregisters
// the callbacks from the application. Kind 20 is Play Billing's: it hands a purchase flow's result
// to the client's purchases listener.
package androidx.appcompat.widget;

import android.app.Application;

import app.billing.BillingConnection;
import app.billing.BillingResponse;

import compat.ActivityLifecycleCallbacks;

public final class j_2 implements Runnable {
    public final Object a;
    public final Object b;
    public final int kind;

    public j_2(Object a, Object b, int kind) {
        this.a = a;
        this.b = b;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
                ((ActivityLifecycleCallbacks) a).currentlyRecreatingToken = b;
                return;
            case 2:
                ((Application) a).unregisterActivityLifecycleCallbacks((ActivityLifecycleCallbacks) b);
                return;
            case 20:
                ((BillingConnection) a).purchaseListener.onPurchasesUpdated((BillingResponse) b, null);
                return;
            default:
                throw new IllegalStateException("no role for kind " + kind);
        }
    }
}
