/*
 * Shows a freshly loaded native ad inside a given frame, either for the language-selection screen
 * or for an AdManager owner. The constructor used fixes the branch and the layout.
 * onNativeAdLoaded then hides the placeholder text and checks that the hosting activity is still
 * alive. It then swaps the owner's stored ad for the new one and puts an inflated, filled-in ad
 * view into the frame.
 */
package app.callbacks

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.handlers.AdManager
import com.example.mirroring2024.activities.SelectLanguageActivity
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.screen.mirroring.app.cast.video.screenmirroring.smartcast.R

/**
 * kind selects the branch in onNativeAdLoaded (0 for SelectLanguageActivity, anything else for
 * AdManager) and must match target's runtime type, because each branch casts target without a
 * check.
 */
class AdLoadedListener private constructor(
    private val kind: Int,
    private val adArea: TextView,
    private val layoutRes: Int,
    private val callToAction: String,
    private val frameLayout: FrameLayout,
    private val target: Any,
) : NativeAd.OnNativeAdLoadedListener {

    constructor(adArea: TextView, target: SelectLanguageActivity, callToAction: String, frameLayout: FrameLayout)
        : this(0, adArea, R.layout.native_large_ad_white, callToAction, frameLayout, target)

    constructor(target: AdManager, adArea: TextView, callToAction: String, frameLayout: FrameLayout)
        : this(1, adArea, R.layout.native_ad_layout_media, callToAction, frameLayout, target)

    override fun onNativeAdLoaded(nativeAd: NativeAd) {
        when (kind) {
            0 -> {
                val activity = target as SelectLanguageActivity
                adArea.visibility = View.GONE
                val act = activity
                // An ad that arrives while the activity is finishing, destroyed or being recreated
                // is destroyed at once rather than shown.
                val isDead = act.isDestroyed || act.isFinishing || act.isChangingConfigurations
                if (isDead) {
                    nativeAd.destroy()
                } else {
                    // The ad held before is destroyed before it is replaced, so the activity keeps
                    // only the newest loaded ad.
                    activity.nativeAd?.destroy()
                    activity.nativeAd = nativeAd

                    val adView = activity.layoutInflater
                        .inflate(layoutRes, null) as NativeAdView

                    AdManager.populateNativeAdView(nativeAd, adView, callToAction)

                    frameLayout.visibility = View.VISIBLE
                    // Clearing the frame first stops a repeated load from stacking a second ad
                    // view beside the first.
                    frameLayout.removeAllViews()
                    frameLayout.addView(adView)
                }
            }
            else -> {
                val act = target as AdManager
                adArea.visibility = View.GONE
                val activity = act.activity

                // These are the same steps as the first branch, except that the lifecycle check
                // and the inflater come from the AdManager's activity and the ad is stored on the
                // AdManager.
                val isDead = activity.isDestroyed || activity.isFinishing || activity.isChangingConfigurations
                if (isDead) {
                    nativeAd.destroy()
                } else {
                    act.nativeAd?.destroy()
                    act.nativeAd = nativeAd

                    val adView = activity.layoutInflater
                        .inflate(layoutRes, null) as NativeAdView

                    AdManager.populateNativeAdView(nativeAd, adView, callToAction)

                    frameLayout.visibility = View.VISIBLE
                    frameLayout.removeAllViews()
                    frameLayout.addView(adView)
                }
            }
        }
    }
}
