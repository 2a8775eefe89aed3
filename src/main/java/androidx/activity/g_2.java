/*
 * A lifecycle observer whose reaction is chosen by an integer kind fixed at construction. Kind 0
 * clears the activity's view model store on ON_DESTROY, and kind 1 cancels pending input events on
 * the decor view on ON_STOP. Any other kind requests the store on whichever event comes first and
 * then unregisters itself.
 */
package androidx.activity;

import android.view.View;
import android.view.Window;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class g_2 implements LifecycleEventObserver {
    public final int a;
    public final ComponentActivity k;

    public g_2(FragmentActivity activity, int kind) {
        this.a = kind;
        this.k = activity;
    }

    @Override
    public final void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
        View view;
        // a selects which lifecycle reaction this observer performs
        switch (this.a) {
            case 0:
                if (event == Lifecycle.Event.ON_DESTROY) {
                    // A destroy caused by a configuration change keeps the store, so the view
                    // models survive into the recreated activity.
                    if (!this.k.isChangingConfigurations()) {
                        this.k.getViewModelStore().clear();
                        return;
                    }
                    return;
                }
                return;
            case 1:
                if (event == Lifecycle.Event.ON_STOP) {
                    ComponentActivity componentActivity = this.k;
                    Window window = componentActivity.getWindow();
                    if (window != null) {
                        // peekDecorView does not create the decor view, so a window that never
                        // built one yields null and nothing is cancelled.
                        view = window.peekDecorView();
                    } else {
                        view = null;
                    }
                    if (view != null) {
                        view.cancelPendingInputEvents();
                        return;
                    }
                    return;
                }
                return;
            default:
                // This kind acts on whichever event arrives first: it ensures the view model
                // store, then removes itself from the lifecycle.
                ComponentActivity componentActivity2 = this.k;
                componentActivity2.getViewModelStore();
                // Because the observer removes itself, this branch runs at most once per
                // registration.
                componentActivity2.getLifecycle().removeObserver(this);
                return;
        }
    }
}
