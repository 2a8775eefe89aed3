/*
 * Click handler for two controls on the audio player screen. Action 0 acts as back. Any other
 * action uses the shared MainActivity.connectedDevice to choose between a disconnect popup and the
 * device search screen.
 */
package app.callbacks;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;

import com.example.mirroring2024.activities.AudioPlayer;
import com.example.mirroring2024.activities.DeviceSearchActivity;
import com.example.mirroring2024.activities.MainActivity;
import com.screen.mirroring.app.cast.video.screenmirroring.smartcast.R;

public final class CastMenuClickListener implements View.OnClickListener {
    public final int action;
    public final AudioPlayer audioPlayer;

    public CastMenuClickListener(AudioPlayer player, int i) {
        this.action = i;
        this.audioPlayer = player;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        AudioPlayer audioPlayer = this.audioPlayer;
        switch (i) {
            case 0:
                audioPlayer.onBackPressed();
                return;
            default:
                // Connected: offer disconnect; otherwise search for devices.
                if (MainActivity.connectedDevice != null) {
                    ImageView mirrorCast = audioPlayer.mirrorCast;
                    // The popup is anchored to the mirrorCast icon, so it opens next to that icon.
                    PopupMenu menu = new PopupMenu(audioPlayer, mirrorCast);
                    menu.getMenuInflater().inflate(R.menu.device_disconnect_popup, menu.getMenu());
                    // Item clicks from device_disconnect_popup go to MenuItemClickHandler with
                    // action 0. Nothing in this listener performs the disconnect itself.
                    menu.setOnMenuItemClickListener(new MenuItemClickHandler(audioPlayer, 0));
                    menu.show();
                } else {
                    audioPlayer.startActivity(new Intent(audioPlayer, DeviceSearchActivity.class));
                }
                return;
        }
    }
}
