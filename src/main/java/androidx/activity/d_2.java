/*
 * Once the activity's context is available, this consumes the restored saved-state entry under the
 * activity-result key and discards it, so later reads for that key get nothing.
 */
package androidx.activity;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import contextaware.ContextListener;

public final class d_2 implements ContextListener {
    public final ComponentActivity a;

    public d_2(FragmentActivity activity) {
        this.a = activity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        this.a.getSavedStateRegistry().consumeRestoredStateForKey("android:support:activity-result");
    }
}
