/*
 * Adapts ad SDK listener callbacks to one of two receivers, chosen by the constructor used. The
 * first receiver is the language-selection screen. The second is a mediation native listener
 * paired with its adapter. The mode field is fixed at construction and picks the branch in each
 * callback; kind and target hold the two receiver objects and are cast back to the types that mode
 * implies. In mode 0 only load results matter: both success and failure reveal the screen's
 * content, and failure also shows the passed text view. In mode 1 events are relayed to the
 * mediation listener with the adapter as source.
 */
package app.callbacks;

import android.view.View;
import android.widget.TextView;

import com.example.mirroring2024.activities.SelectLanguageActivity;
import com.google.ads.mediation.AbstractAdViewAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.zzf;
import com.google.android.gms.ads.formats.zzg;
import com.google.android.gms.ads.formats.zzi;
import com.google.android.gms.ads.mediation.MediationNativeListener;
import com.google.android.gms.internal.ads.zzbgr;

import kotlin.jvm.internal.Intrinsics;

public final class AdCallbackForwarder extends AdListener implements zzi, zzg, zzf {
    // 0: language screen ad, 1: forwards to the mediation native listener
    public final int mode;
    /**
     * Holds the activity in mode 0 and the adapter in mode 1; in mode 1 it is passed as the event
     * source on every relay.
     */
    public final Object kind;
    /**
     * Holds the text view in mode 0 and the mediation listener in mode 1.
     */
    public final Object target;

    public AdCallbackForwarder(SelectLanguageActivity activity, TextView textView) {
        this.mode = 0;
        this.kind = activity;
        this.target = textView;
    }

    public AdCallbackForwarder(AbstractAdViewAdapter abstractAdViewAdapter, MediationNativeListener mediationNativeListener) {
        this.mode = 1;
        this.kind = abstractAdViewAdapter;
        this.target = mediationNativeListener;
    }

    @Override
    public final void onAdClicked() {
        // Mode 0 defers to the base AdListener implementation instead of touching the screen.
        switch (this.mode) {
            case 1:
                ((MediationNativeListener) this.target).onAdClicked((AbstractAdViewAdapter) this.kind);
                return;
            default:
                super.onAdClicked();
                return;
        }
    }

    @Override
    public final void onAdClosed() {
        switch (this.mode) {
            case 1:
                ((MediationNativeListener) this.target).onAdClosed((AbstractAdViewAdapter) this.kind);
                return;
            default:
                super.onAdClosed();
                return;
        }
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        // Here mode 0 is the handled case and every other mode is relayed, the reverse of the
        // click, close, impression and open callbacks.
        switch (this.mode) {
            case 0:
                Intrinsics.checkNotNullParameter(loadAdError, "adError");
                SelectLanguageActivity selectLanguageActivity = (SelectLanguageActivity) this.kind;
                int i = SelectLanguageActivity.selectedLanguage;
                // Content is shown on failure just as on success, so the screen becomes usable
                // either way; only this path also reveals the text view.
                selectLanguageActivity.showContent();
                ((TextView) this.target).setVisibility(View.VISIBLE);
                return;
            default:
                ((MediationNativeListener) this.target).onAdFailedToLoad((AbstractAdViewAdapter) this.kind, loadAdError);
                return;
        }
    }

    @Override
    public final void onAdImpression() {
        switch (this.mode) {
            case 1:
                ((MediationNativeListener) this.target).onAdImpression((AbstractAdViewAdapter) this.kind);
                return;
            default:
                super.onAdImpression();
                return;
        }
    }

    @Override
    public final void onAdLoaded() {
        // Mode 1 ignores this event; in that mode a loaded ad reaches the listener through zza
        // instead, wrapped in a mapper.
        switch (this.mode) {
            case 0:
                SelectLanguageActivity selectLanguageActivity = (SelectLanguageActivity) this.kind;
                int i = SelectLanguageActivity.selectedLanguage;
                selectLanguageActivity.showContent();
                return;
            default:
                return;
        }
    }

    @Override
    public final void onAdOpened() {
        switch (this.mode) {
            case 1:
                ((MediationNativeListener) this.target).onAdOpened((AbstractAdViewAdapter) this.kind);
                return;
            default:
                super.onAdOpened();
                return;
        }
    }

    @Override
    public final void zza(UnifiedNativeAd unifiedNativeAd) {
        // This method and the two below cast target and kind without checking mode, so they throw
        // ClassCastException if this object was built with the activity constructor.
        com.google.ads.mediation.a_2 adMapper = new com.google.ads.mediation.a_2(unifiedNativeAd);
        ((MediationNativeListener) this.target).onAdLoaded((AbstractAdViewAdapter) this.kind, adMapper);
    }

    @Override
    public final void zzb(zzbgr customAd, String str) {
        ((MediationNativeListener) this.target).zze((AbstractAdViewAdapter) this.kind, customAd, str);
    }

    @Override
    public final void zzc(zzbgr customAd) {
        ((MediationNativeListener) this.target).zzd((AbstractAdViewAdapter) this.kind, customAd);
    }
}
