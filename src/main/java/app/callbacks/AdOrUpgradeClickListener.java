/*
 * Handles the two buttons of a dialog shown over the audio player. Action 0 shows the activity's
 * ad-loading message, starts an interstitial ad load and closes the dialog. Any other action opens
 * InAppActivity and closes the dialog.
 */
package app.callbacks;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.example.mirroring2024.activities.AudioPlayer;
import com.example.mirroring2024.activities.InAppActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.screen.mirroring.app.cast.video.screenmirroring.smartcast.R;

import app.ads.AdDisplayController;

public final class AdOrUpgradeClickListener implements View.OnClickListener {
    /**
     * Set once at construction. 0 selects the ad path and any other value selects the
     * InAppActivity path.
     */
    public final int action;
    public final AudioPlayer audioPlayer;
    public final Dialog dialog;

    public AdOrUpgradeClickListener(AudioPlayer player, Dialog dialog, int i) {
        this.action = i;
        this.audioPlayer = player;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        Dialog dialog = this.dialog;
        AudioPlayer audioPlayer = this.audioPlayer;
        switch (i) {
            case 0:
                AdDisplayController adLoadingDialog = audioPlayer.castingListener;
                // castingListener may be null. The ad load still goes ahead, just without the
                // loading message.
                if (adLoadingDialog != null) {
                    adLoadingDialog.messageText.setText("Loading Ad");
                    adLoadingDialog.dialog.show();
                }
                AdRequest request = new AdRequest.Builder().build();
                // The ad unit id comes from the MIRRORING2023 preferences key
                // NSM_INTERSTITIAL_AD_IDS, and falls back to the string resource when that key is
                // absent. The result arrives later in InterstitialLoadCallback, and this handler
                // itself never hides the loading message.
                InterstitialAd.load(audioPlayer,
                        audioPlayer.getSharedPreferences("MIRRORING2023", Context.MODE_PRIVATE)
                                .getString("NSM_INTERSTITIAL_AD_IDS",
                                        audioPlayer.getResources().getString(R.string.nsm_interstitial_Ad_id)),
                        request, new InterstitialLoadCallback(audioPlayer, 0));
                // Dismissed as soon as the load is requested, not when it completes, because
                // InterstitialAd.load returns before the ad is ready.
                dialog.dismiss();
                return;
            default:
                audioPlayer.startActivity(new Intent(audioPlayer, InAppActivity.class));
                dialog.dismiss();
                return;
        }
    }
}
