/*
 * Handles buttons inside dialogs on the photo preview screen, picked by variant, and dismisses the
 * dialog after each action. Variant 0 shows a loading message and starts an interstitial ad load.
 * Variant 1 opens the in-app screen. Any other variant disconnects the static
 * MainActivity.connectedDevice, resets the cast icon and clears that static field.
 */
package app.photo.listeners;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.connectsdk.device.ConnectableDevice;
import com.example.mirroring2024.activities.InAppActivity;
import com.example.mirroring2024.activities.MainActivity;
import com.example.mirroring2024.activities.photos.PhotoPreviewActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.screen.mirroring.app.cast.video.screenmirroring.smartcast.R;

import app.ads.AdDisplayController;
import app.callbacks.InterstitialLoadCallback;

import kotlin.jvm.internal.Intrinsics;

public final class PhotoPreviewDialogClickListener implements View.OnClickListener {
    public final int variant;
    public final PhotoPreviewActivity activity;
    /**
     * The dialog this listener's button lives in, closed at the end of every branch.
     */
    public final Dialog dialog;

    public PhotoPreviewDialogClickListener(PhotoPreviewActivity photoPreviewActivity, Dialog dialog2, int variant) {
        this.variant = variant;
        this.activity = photoPreviewActivity;
        this.dialog = dialog2;
    }

    @Override
    public final void onClick(View view) {
        Dialog dialog2 = this.dialog;
        PhotoPreviewActivity photoPreviewActivity = this.activity;
        int variant = this.variant;
        switch (variant) {
            case 0: {
                int position = PhotoPreviewActivity.DEFAULT_POSITION;
                Intrinsics.checkNotNullParameter(photoPreviewActivity, "this$0");
                Intrinsics.checkNotNullParameter(dialog2, "$dialog");
                AdDisplayController adDisplayController = photoPreviewActivity.adDisplayController;
                // The loading message is shown only when the controller exists; the load goes
                // ahead either way.
                if (adDisplayController != null) {
                    adDisplayController.messageText.setText("Loading Ad");
                    adDisplayController.dialog.show();
                }
                AdRequest build = new AdRequest.Builder().build();
                Intrinsics.checkNotNullExpressionValue(build, "build(...)");
                // The ad unit id comes from the MIRRORING2023 preferences under
                // NSM_INTERSTITIAL_AD_IDS, falling back to the string resource.
                // InterstitialLoadCallback variant 2 gets the result later.
                InterstitialAd.load(photoPreviewActivity, photoPreviewActivity.getSharedPreferences("MIRRORING2023", Context.MODE_PRIVATE).getString("NSM_INTERSTITIAL_AD_IDS", photoPreviewActivity.getResources().getString(R.string.nsm_interstitial_Ad_id)), build, new InterstitialLoadCallback(photoPreviewActivity, 2));
                // InterstitialAd.load returns before the ad arrives, so the dialog closes at once,
                // while the load is still running.
                dialog2.dismiss();
                return;
            }
            case 1: {
                int position = PhotoPreviewActivity.DEFAULT_POSITION;
                Intrinsics.checkNotNullParameter(photoPreviewActivity, "this$0");
                Intrinsics.checkNotNullParameter(dialog2, "$dialog");
                photoPreviewActivity.startActivity(new Intent(photoPreviewActivity, InAppActivity.class));
                dialog2.dismiss();
                return;
            }
            default: {
                int position = PhotoPreviewActivity.DEFAULT_POSITION;
                Intrinsics.checkNotNullParameter(photoPreviewActivity, "this$0");
                Intrinsics.checkNotNullParameter(dialog2, "$dialog");
                ConnectableDevice connectableDevice = MainActivity.connectedDevice;
                // Throws NullPointerException if no device is connected; callers build this
                // variant only after checking connectedDevice.
                Intrinsics.checkNotNull(connectableDevice);
                // The disconnect runs before mirrorCast is checked. connectedDevice is cleared
                // only on the non-null path, and if mirrorCast is null an exception is thrown
                // instead.
                connectableDevice.disconnect();
                ImageView imageView = photoPreviewActivity.mirrorCast;
                if (imageView != null) {
                    imageView.setImageResource(R.drawable.casting);
                    MainActivity.connectedDevice = null;
                    Toast.makeText(photoPreviewActivity, R.string.device_disconnected, Toast.LENGTH_SHORT).show();
                    dialog2.dismiss();
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("mirrorCast");
                throw null;
            }
        }
    }
}
