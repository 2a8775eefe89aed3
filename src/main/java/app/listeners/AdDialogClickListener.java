/*
 * Handles the two buttons of a dialog shown over the video player: one starts loading an
 * interstitial ad and the other opens the in-app purchase screen. Each branch dismisses the dialog
 * afterwards. The action code fixed at construction picks the branch, so one class serves both
 * buttons.
 */
package app.listeners;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.ads.AdDisplayController;
import app.callbacks.InterstitialLoadCallback;

import com.example.mirroring2024.activities.InAppActivity;
import com.example.mirroring2024.activities.videos.VideoPlayerActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.screen.mirroring.app.cast.video.screenmirroring.smartcast.R;

import kotlin.jvm.internal.Intrinsics;

public final class AdDialogClickListener implements View.OnClickListener {

    // 0: watch an ad, otherwise: open the in-app purchase screen
    public final int action;
    public final VideoPlayerActivity activity;
    public final Dialog dialog;

    public AdDialogClickListener(VideoPlayerActivity videoPlayerActivity, Dialog dialog, int i) {
        this.action = i;
        this.activity = videoPlayerActivity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        Dialog dialog = this.dialog;
        VideoPlayerActivity videoPlayerActivity = this.activity;
        switch (i) {
            case 0:
                int i2 = VideoPlayerActivity.requestCode;
                // These checks throw a NullPointerException if the activity or dialog reference is
                // null, before any UI work starts.
                Intrinsics.checkNotNullParameter(videoPlayerActivity, "this$0");
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                AdDisplayController adDisplayController = videoPlayerActivity.adDisplayController;
                // The loading dialog is shown only when the controller exists; without it the ad
                // still loads, just with no progress message.
                if (adDisplayController != null) {
                    adDisplayController.messageText.setText("Loading Ad");
                    adDisplayController.dialog.show();
                }
                AdRequest build = new AdRequest.Builder().build();
                Intrinsics.checkNotNullExpressionValue(build, "build(...)");
                // The ad unit ID comes from the private preferences file MIRRORING2023 under
                // NSM_INTERSTITIAL_AD_IDS. It falls back to the nsm_interstitial_Ad_id string
                // resource when that key was never stored.
                String string = videoPlayerActivity.getSharedPreferences("MIRRORING2023", Context.MODE_PRIVATE).getString("NSM_INTERSTITIAL_AD_IDS", videoPlayerActivity.getResources().getString(R.string.nsm_interstitial_Ad_id));
                InterstitialAd.load(videoPlayerActivity, string, build, new InterstitialLoadCallback(videoPlayerActivity, 3));
                // The load runs asynchronously, so the prompt is dismissed right after the load
                // starts rather than when the ad arrives.
                dialog.dismiss();
                return;
            default:
                int i3 = VideoPlayerActivity.requestCode;
                Intrinsics.checkNotNullParameter(videoPlayerActivity, "this$0");
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                videoPlayerActivity.startActivity(new Intent(videoPlayerActivity, InAppActivity.class));
                dialog.dismiss();
                return;
        }
    }
}
