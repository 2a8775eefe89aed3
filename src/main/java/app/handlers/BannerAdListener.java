/*
 * Reacts to banner load results. On failure the placeholder text is shown. On success the
 * placeholder is hidden, the ad view is attached to the container only when it has no parent yet,
 * and the ad is centered in the container.
 */
package app.handlers;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

public final class BannerAdListener extends AdListener {
    public final TextView placeholder;
    public final RelativeLayout container;
    public final AdView adView;

    public BannerAdListener(TextView placeholder, RelativeLayout container, AdView adView) {
        this.placeholder = placeholder;
        this.container = container;
        this.adView = adView;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        placeholder.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAdLoaded() {
        super.onAdLoaded();
        placeholder.setVisibility(View.GONE);
        // A refreshed banner loads again into the view already added.
        if (adView.getParent() == null) {
            container.addView(adView);
        }
        // Once the ad view is inside the RelativeLayout container, its params are
        // RelativeLayout.LayoutParams, so this cast holds.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) adView.getLayoutParams();
        // Adds CENTER_IN_PARENT with TRUE (-1), and setting the params again makes the view apply
        // the changed rule.
        layoutParams.addRule(13, -1);
        adView.setLayoutParams(layoutParams);
    }
}
