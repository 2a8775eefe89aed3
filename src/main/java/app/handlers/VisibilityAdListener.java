/*
 * Shows or hides a placeholder text view from ad callbacks, with behavior chosen by mode. Every
 * mode shows the view when a load fails, but only mode 0 hides it on success and forwards failures
 * to the base class. Mode 1 drops the base handlers for load success and impression, while the
 * other modes forward them.
 */
package app.handlers;

import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public final class VisibilityAdListener extends AdListener {
    public final TextView view;
    public final int mode;

    public VisibilityAdListener(TextView textView, int mode) {
        this.mode = mode;
        this.view = textView;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        // Only case 0 calls the base failure handler; cases 1, 2, 3 and any other value just make
        // the view visible.
        switch (mode) {
            case 0:
                super.onAdFailedToLoad(loadAdError);
                view.setVisibility(View.VISIBLE);
                return;
            case 1:
                view.setVisibility(View.VISIBLE);
                return;
            case 2:
                view.setVisibility(View.VISIBLE);
                return;
            case 3:
                view.setVisibility(View.VISIBLE);
                return;
            default:
                view.setVisibility(View.VISIBLE);
                return;
        }
    }

    @Override
    public final void onAdLoaded() {
        // For example, mode 2 forwards success to the base class but leaves the view alone, so a
        // placeholder shown by an earlier failure stays visible.
        switch (mode) {
            case 0:
                super.onAdLoaded();
                view.setVisibility(View.GONE);
                return;
            case 1:
                return;
            default:
                super.onAdLoaded();
                return;
        }
    }

    @Override
    public final void onAdImpression() {
        // Mode 1 drops the impression callback, and every other mode forwards it to the base
        // class.
        switch (mode) {
            case 1:
                return;
            default:
                super.onAdImpression();
                return;
        }
    }
}
