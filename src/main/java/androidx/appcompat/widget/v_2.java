package androidx.appcompat.widget;

import android.content.Context;

import app.handlers.BillingPurchaseListener;
import app.utils.PrefsStore;

/**
 * R8 merged several of the app's classes under this name; the fields keep their short names and
 * each role casts them. As the in-app billing helper (built by App and by the premium screen):
 * b the Context, c the Activity a purchase flow starts from, d the premium screen's animation
 * (hidden once the item is bought), e the PrefsStore that keeps IS_APP_PURCHASE, f the billing
 * client, g the listener of purchase updates.
 */
public final class v_2 {
    public Object b;
    public Object c;
    public Object d;
    public Object e;
    public Object f;
    public Object g;

    public v_2(Context context) {
        this.b = context;
        this.e = new PrefsStore(context);
        this.g = new BillingPurchaseListener(this);
    }
}
