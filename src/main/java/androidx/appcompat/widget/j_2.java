/*
 * Runs one of several unrelated actions, chosen by kind, on the two stored objects, casting them
 * to the types that kind expects. The two constructors differ only in argument order and store the
 * same fields. An unknown kind throws IllegalStateException when the task runs, not when it is
 * built.
 */
package androidx.appcompat.widget;

import android.app.Application;

import app.billing.BillingConnection;
import app.billing.BillingResponse;
import app.billing.BillingResults;

import app.devicedb.ServiceDescription;
import app.handlers.BillingPurchaseListener;
import app.jmdns.JmdnsManager;

import compat.ActivityLifecycleCallbacks;

import logging.Logger2;

/**
 * A Runnable with several roles (a, b, kind). Kinds 1 and 2 are core's ActivityRecreator steps: 1
 * records the token being recreated on the callbacks, 2 unregisters the callbacks from the
 * application. Kinds 16 and 20 are Play Billing's (the billing stand-in): 16 tells an
 * acknowledgement's listener b that it timed out, 20 hands a purchase flow's result to the
 * client's purchases listener. Kinds 10 and 11 are the mDNS explorer's (a its JmdnsManager):
 * 10 searches again, 11 announces the local service b again.
 */
public final class j_2 implements Runnable {
    public final Object a;
    public final Object b;
    public final int kind;

    public j_2(Object a, Object b, int kind) {
        this.a = a;
        this.b = b;
        this.kind = kind;
    }

    public j_2(int kind, Object a, Object b) {
        this(a, b, kind);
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
            case 10:
            case 11: {
                JmdnsManager manager = (JmdnsManager) a;
                // When the manager is not running, kinds 10 and 11 only log, so a search or
                // announce posted before start or after stop is dropped.
                if (!manager.running) {
                    Logger2.error("JmdnsManager", "Out of Order call " + kind + ". This should not happen", null);
                    return;
                }
                if (kind == 10) {
                    manager.discovery.search();
                } else {
                    manager.discovery.registerService((ServiceDescription) b);
                }
                return;
            }
            case 16:
                ((BillingPurchaseListener) b).handleResponse(BillingResults.TIMEOUT);
                return;
            case 20:
                ((BillingConnection) a).purchaseListener.onPurchasesUpdated((BillingResponse) b, null);
                return;
            default:
                throw new IllegalStateException("no role for kind " + kind);
        }
    }
}
