package app.handlers;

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
        switch (mode) {
            case 0:
                super.onAdFailedToLoad(loadAdError);
                view.setVisibility(0);
                return;
            case 1:
                view.setVisibility(0);
                return;
            case 2:
                view.setVisibility(0);
                return;
            case 3:
                view.setVisibility(0);
                return;
            default:
                view.setVisibility(0);
                return;
        }
    }

    @Override
    public final void onAdLoaded() {
        switch (mode) {
            case 0:
                super.onAdLoaded();
                view.setVisibility(8);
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
        switch (mode) {
            case 1:
                return;
            default:
                super.onAdImpression();
                return;
        }
    }
}
