/*
 * Handles the back and cast buttons of the video player, chosen by the action code given at
 * construction. The cast branch depends on the static MainActivity.connectedDevice. With a device
 * it offers a disconnect popup anchored at the cast icon; without one it opens the device search
 * screen.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;

import app.callbacks.MenuItemClickHandler;

import com.example.mirroring2024.activities.DeviceSearchActivity;
import com.example.mirroring2024.activities.MainActivity;
import com.example.mirroring2024.activities.videos.VideoPlayerActivity;
import com.screen.mirroring.app.cast.video.screenmirroring.smartcast.R;

import kotlin.jvm.internal.Intrinsics;

public final class VideoPlayerMenuListener implements View.OnClickListener {

    // 0: back button, otherwise: cast button
    public final int action;
    public final VideoPlayerActivity activity;

    public VideoPlayerMenuListener(VideoPlayerActivity videoPlayerActivity, int i) {
        this.action = i;
        this.activity = videoPlayerActivity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        VideoPlayerActivity videoPlayerActivity = this.activity;
        switch (i) {
            case 0:
                int i2 = VideoPlayerActivity.requestCode;
                Intrinsics.checkNotNullParameter(videoPlayerActivity, "this$0");
                // Goes through onBackPressed so the activity's own back handling runs, as it does
                // with the system Back key.
                videoPlayerActivity.onBackPressed();
                return;
            default:
                int i3 = VideoPlayerActivity.requestCode;
                Intrinsics.checkNotNullParameter(videoPlayerActivity, "this$0");
                // With a connected device show the disconnect menu, else open the device search
                if (MainActivity.connectedDevice != null) {
                    ImageView imageView = videoPlayerActivity.mirrorCast;
                    if (imageView == null) {
                        // mirrorCast is expected to be set by the activity before clicks arrive.
                        // If it is still null, this throws an
                        // UninitializedPropertyAccessException, so the throw null after it is
                        // never reached.
                        Intrinsics.throwUninitializedPropertyAccessException("mirrorCast");
                        throw null;
                    }
                    PopupMenu popupMenu = new PopupMenu(videoPlayerActivity, imageView);
                    popupMenu.getMenuInflater().inflate(R.menu.device_disconnect_popup, popupMenu.getMenu());
                    // The same activity instance handles the chosen menu item, with the fixed code
                    // 1 passed through unchanged.
                    popupMenu.setOnMenuItemClickListener(new MenuItemClickHandler(videoPlayerActivity, 1));
                    popupMenu.show();
                    return;
                }
                videoPlayerActivity.startActivity(new Intent(videoPlayerActivity, DeviceSearchActivity.class));
                return;
        }
    }
}
