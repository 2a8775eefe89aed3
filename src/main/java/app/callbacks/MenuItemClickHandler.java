/*
 * Handles the popup menu on the audio and video player screens, where the disconnect entry is the
 * only item acted on. Kind 0 treats the host as an AudioPlayer and any other kind as a
 * VideoPlayerActivity; both branches do the same work on their own screen. Disconnecting goes
 * through the shared MainActivity.connectedDevice, which is cleared afterwards. The cast icon and
 * a toast then show the new state. Every click is reported as handled, including ignored items.
 */
package app.callbacks;

import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.connectsdk.device.ConnectableDevice;
import com.example.mirroring2024.activities.AudioPlayer;
import com.example.mirroring2024.activities.MainActivity;
import com.example.mirroring2024.activities.videos.VideoPlayerActivity;
import com.screen.mirroring.app.cast.video.screenmirroring.smartcast.R;

import com.example.mirroring2024.activities.BaseActivity;
import kotlin.jvm.internal.Intrinsics;

public final class MenuItemClickHandler implements PopupMenu.OnMenuItemClickListener {
    public final BaseActivity host;
    public final int kind;

    public MenuItemClickHandler(BaseActivity host, int i) {
        this.kind = i;
        this.host = host;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        int i = this.kind;

        BaseActivity host = this.host;

        switch (i) {
            case 0:
                AudioPlayer audioPlayer = (AudioPlayer) host;

                int i2 = AudioPlayer.ZERO_INDEX;
                Intrinsics.checkNotNullParameter(audioPlayer, "this$0");
                if (menuItem.getItemId() == R.id.disconnectText) {
                    // A device must be connected when disconnect is tapped; a null connectedDevice
                    // throws before anything changes.
                    ConnectableDevice connectableDevice = MainActivity.connectedDevice;
                    Intrinsics.checkNotNull(connectableDevice);
                    connectableDevice.disconnect();
                    // The device is disconnected before the icon field is checked, and
                    // connectedDevice is cleared only after the icon resets, so it stays set if
                    // mirrorCast is uninitialised and throws.
                    ImageView imageView = audioPlayer.mirrorCast;
                    if (imageView != null) {
                        imageView.setImageResource(R.drawable.casting);
                        MainActivity.connectedDevice = null;
                        Toast.makeText(audioPlayer, "Device Disconnected", Toast.LENGTH_SHORT).show();
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mirrorCast");
                        throw null;
                    }
                }
                // Returning true marks the click as consumed for every item, not only disconnect.
                return true;
            default:
                // Same steps as kind 0, applied to the video screen's own icon view.
                VideoPlayerActivity videoPlayerActivity = (VideoPlayerActivity) host;

                int i3 = VideoPlayerActivity.ZERO_INDEX;
                Intrinsics.checkNotNullParameter(videoPlayerActivity, "this$0");
                if (menuItem.getItemId() == R.id.disconnectText) {

                    ConnectableDevice connectableDevice = MainActivity.connectedDevice;
                    Intrinsics.checkNotNull(connectableDevice);
                    connectableDevice.disconnect();

                    ImageView imageView = videoPlayerActivity.mirrorCast;
                    if (imageView != null) {
                        imageView.setImageResource(R.drawable.casting);
                        MainActivity.connectedDevice = null;
                        Toast.makeText(videoPlayerActivity, "Device Disconnected", Toast.LENGTH_SHORT).show();
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mirrorCast");
                        throw null;
                    }
                }
                return true;
        }
    }
}
