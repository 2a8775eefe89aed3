/*
 * Ad helper for screens: loadBanner hides the ad area for a user marked as purchased, and
 * otherwise starts a banner request whose listener is given the placeholder, the area and the ad
 * view; populateNativeAdView tints a native ad's call-to-action button.
 */
package app.handlers;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.screen.mirroring.app.cast.video.screenmirroring.smartcast.R;

/**
 * The screens' ad helper: the banner at the foot of a screen and the filling of a native ad view.
 * A paid user gets no ads.
 */
public class AdManager {
    public final Activity activity;
    public final Context context;
    public NativeAd nativeAd;

    public AdManager(Activity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    /** Loads a banner into area; placeholder ("Ad") shows until one loads, and stays if none does. */
    public void loadBanner(RelativeLayout area, TextView placeholder) {
        // The purchase flag is read from private shared preferences (mode 0) and defaults to
        // false, so a user with no stored flag gets ads.
        if (context.getSharedPreferences("MIRRORING2023", 0).getBoolean("IS_APP_PURCHASE", false)) {
            area.setVisibility(View.GONE);
            return;
        }
        AdView adView = new AdView(activity);
        // The listener receives the placeholder, the area and the new view so it can act on them
        // when the load answers.
        adView.setAdListener(new BannerAdListener(placeholder, area, adView));
        adView.loadAd(new AdRequest.Builder().build());
    }

    /** Fills a native ad view; its call-to-action button takes the colour cta ("#rrggbb"). */
    public static void populateNativeAdView(NativeAd nativeAd, NativeAdView nativeAdView, String cta) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so cta
        // must have a form like "#1A73E8".
        nativeAdView.findViewById(R.id.ad_call_to_action).setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(cta)));
    }
}
