package app.handlers;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.screen.mirroring.app.cast.video.screenmirroring.smartcast.R;

public final class NativeAdLoadedListenerAlt2 implements NativeAd.OnNativeAdLoadedListener {
    public final AdManager owner;
    public final TextView placeholder;
    public final int layoutId;
    public final String tag;
    public final FrameLayout container;

    public NativeAdLoadedListenerAlt2(AdManager owner, TextView placeholder, String tag, FrameLayout container) {
        this.owner = owner;
        this.placeholder = placeholder;
        this.layoutId = R.layout.native_large_ad_white;
        this.tag = tag;
        this.container = container;
    }

    @Override
    public final void onNativeAdLoaded(NativeAd nativeAd) {
        placeholder.setVisibility(View.GONE);
        AdManager owner = this.owner;
        if (!((owner.activity).isDestroyed()) && !(owner.activity).isFinishing()) {
            if (!(owner.activity).isChangingConfigurations()) {
                NativeAd nativeAd2 = owner.nativeAd;
                if (nativeAd2 != null) {
                    nativeAd2.destroy();
                }
                owner.nativeAd = nativeAd;
                NativeAdView nativeAdView = (NativeAdView) (owner.activity).getLayoutInflater().inflate(layoutId, null);
                AdManager.populateNativeAdView(nativeAd, nativeAdView, tag);
                container.setVisibility(View.VISIBLE);
                container.removeAllViews();
                container.addView(nativeAdView);
                return;
            }
        }
        nativeAd.destroy();
    }
}
