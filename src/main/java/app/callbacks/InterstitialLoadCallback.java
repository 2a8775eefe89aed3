/*
 * Reacts to an interstitial ad load for one of four screens, with kind choosing the screen: 0 is
 * the audio player, 1 the splash, 2 the photo preview, and any other value the video player. The
 * host is cast to the class that matches kind, so the two must agree or a ClassCastException
 * follows. Every loaded ad goes through showInterstitial. For the three media screens, both load
 * and failure dismiss the screen's ad display controller and start MainActivity, and a loaded ad
 * is also shown. The splash instead hands a loaded ad to a show task, or reports a failure to the
 * activity.
 */
package app.callbacks;

import android.content.Intent;

import com.example.mirroring2024.activities.AudioPlayer;
import com.example.mirroring2024.activities.MainActivity;
import com.example.mirroring2024.activities.SplashScreenActivity;
import com.example.mirroring2024.activities.photos.PhotoPreviewActivity;
import com.example.mirroring2024.activities.videos.VideoPlayerActivity;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import app.ads.AdDisplayController;
import app.ads.AdShowGuard;
import com.example.mirroring2024.activities.BaseActivity;
import kotlin.jvm.internal.Intrinsics;

public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    /**
     * Activity the callback acts on; its concrete class must match kind.
     */
    public final BaseActivity host;
    /**
     * Selects the screen branch: 0, 1, 2, or any other value for the video player.
     */
    public final int kind;

    public InterstitialLoadCallback(BaseActivity host, int i) {
        this.kind = i;
        this.host = host;
    }

    /**
     * For the media screens the order is: dismiss the controller, call O() on the task limit
     * manager, start MainActivity, then show the ad over the current activity. A null task limit
     * manager throws before MainActivity starts or the ad is shown.
     */
    public final void showInterstitial(InterstitialAd interstitialAd) {

        BaseActivity host = this.host;

        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(interstitialAd, "interstitialAd");

                AudioPlayer audioPlayer = (AudioPlayer) host;

                // The audio player keeps its controller in a field named castingListener rather
                // than adDisplayController; when it is null, the dismissal is skipped.
                AdDisplayController adDisplayController = audioPlayer.castingListener;
                if (adDisplayController != null) {
                    adDisplayController.dismiss();
                }

                android.support.v4.media.session.ConnectionListener connectionListener = audioPlayer.taskLimitManager;

                if (connectionListener != null) {
                    connectionListener.O();
                    audioPlayer.startActivity(new Intent(audioPlayer, MainActivity.class));
                    interstitialAd.show(audioPlayer);
                    return;
                }

                Intrinsics.throwUninitializedPropertyAccessException("taskLimitManager");
                throw null;
            case 1:
                Intrinsics.checkNotNullParameter(interstitialAd, "interstitialAd");

                SplashScreenActivity splashScreenActivity = (SplashScreenActivity) host;

                // The content callback is attached before any show so the splash activity receives
                // the ad's full-screen events.
                interstitialAd.setFullScreenContentCallback(new SplashAdCallback(splashScreenActivity, 0));

                InterstitialShowTask interstitialShowTask = new InterstitialShowTask(interstitialAd, splashScreenActivity, 2);
                // Unlike the media cases, showing is not done here directly but delegated to
                // AdShowGuard with a show task bound to this ad and activity.
                AdShowGuard.showUnlessFinishing(splashScreenActivity, interstitialShowTask);
                return;
            case 2:
                Intrinsics.checkNotNullParameter(interstitialAd, "interstitialAd");

                PhotoPreviewActivity photoPreviewActivity = (PhotoPreviewActivity) host;

                AdDisplayController adDisplayController2 = photoPreviewActivity.adDisplayController;
                if (adDisplayController2 != null) {
                    adDisplayController2.dismiss();
                }

                android.support.v4.media.session.ConnectionListener connectionListener2 = photoPreviewActivity.taskLimitManager;

                if (connectionListener2 != null) {
                    connectionListener2.O();
                    photoPreviewActivity.startActivity(new Intent(photoPreviewActivity, MainActivity.class));
                    interstitialAd.show(photoPreviewActivity);
                    return;
                }

                Intrinsics.throwUninitializedPropertyAccessException("taskLimitManager");
                throw null;
            default:
                Intrinsics.checkNotNullParameter(interstitialAd, "interstitialAd");

                VideoPlayerActivity videoPlayerActivity = (VideoPlayerActivity) host;

                AdDisplayController adDisplayController3 = videoPlayerActivity.adDisplayController;

                if (adDisplayController3 != null) {
                    adDisplayController3.dismiss();
                }

                android.support.v4.media.session.ConnectionListener connectionListener3 = videoPlayerActivity.taskLimitManager;

                if (connectionListener3 != null) {
                    connectionListener3.O();
                    videoPlayerActivity.startActivity(new Intent(videoPlayerActivity, MainActivity.class));
                    interstitialAd.show(videoPlayerActivity);
                    return;
                }

                Intrinsics.throwUninitializedPropertyAccessException("taskLimitManager");
                throw null;
        }
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {

        BaseActivity host = this.host;

        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(loadAdError, "loadAdError");

                AudioPlayer audioPlayer = (AudioPlayer) host;

                AdDisplayController adDisplayController = audioPlayer.castingListener;
                if (adDisplayController != null) {
                    adDisplayController.dismiss();
                }

                audioPlayer.startActivity(new Intent(audioPlayer, MainActivity.class));
                return;
            case 1:
                Intrinsics.checkNotNullParameter(loadAdError, "loadAdError");

                ((SplashScreenActivity) host).onLoadFailed();
                return;
            case 2:
                Intrinsics.checkNotNullParameter(loadAdError, "loadAdError");

                PhotoPreviewActivity photoPreviewActivity = (PhotoPreviewActivity) host;

                AdDisplayController adDisplayController2 = photoPreviewActivity.adDisplayController;
                if (adDisplayController2 != null) {
                    adDisplayController2.dismiss();
                }

                photoPreviewActivity.startActivity(new Intent(photoPreviewActivity, MainActivity.class));
                return;
            default:
                Intrinsics.checkNotNullParameter(loadAdError, "loadAdError");

                VideoPlayerActivity videoPlayerActivity = (VideoPlayerActivity) host;

                AdDisplayController adDisplayController3 = videoPlayerActivity.adDisplayController;
                if (adDisplayController3 != null) {
                    adDisplayController3.dismiss();
                }

                videoPlayerActivity.startActivity(new Intent(videoPlayerActivity, MainActivity.class));
                return;
        }
    }

    @Override
    public final void onAdLoaded(InterstitialAd interstitialAd) {

        // All four kinds take the same path; the switch only repeats one call.
        switch (this.kind) {
            case 0:
                showInterstitial(interstitialAd);
                return;
            case 1:
                showInterstitial(interstitialAd);
                return;
            case 2:
                showInterstitial(interstitialAd);
                return;
            default:
                showInterstitial(interstitialAd);
                return;
        }
    }
}
