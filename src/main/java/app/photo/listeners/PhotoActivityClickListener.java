/*
 * Handles two buttons on the photo screen. Variant 0 acts as back. Any other variant opens a
 * disconnect dialog while MainActivity.connectedDevice is set, or opens device search when it is
 * null.
 */
package app.photo.listeners;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import app.callbacks.ActionClickListener;
import app.callbacks.DialogDismissListener;

import com.example.mirroring2024.activities.DeviceSearchActivity;
import com.example.mirroring2024.activities.MainActivity;
import com.example.mirroring2024.activities.photos.PhotoActivity;
import com.screen.mirroring.app.cast.video.screenmirroring.smartcast.R;

public final class PhotoActivityClickListener implements View.OnClickListener {
    /**
     * 0 means back; every other value takes the connect or disconnect path.
     */
    public final int variant;
    public final PhotoActivity activity;

    public PhotoActivityClickListener(PhotoActivity photoActivity, int variant) {
        this.variant = variant;
        this.activity = photoActivity;
    }

    @Override
    public final void onClick(View view) {
        int variant = this.variant;
        PhotoActivity photoActivity = this.activity;
        switch (variant) {
            case 0: {
                int position = PhotoActivity.DEFAULT_POSITION;
                photoActivity.onBackPressed();
                return;
            }
            default: {
                int position = PhotoActivity.DEFAULT_POSITION;
                photoActivity.getClass();
                // Reads shared static state, so the choice follows whatever connection is current
                // at click time.
                if (MainActivity.connectedDevice != null) {
                    // A device is connected: offer to disconnect it
                    Dialog dialog = new Dialog(photoActivity, R.style.RoundedDialog);
                    dialog.setContentView(R.layout.activity_disconnect_box);
                    CardView cardView = (CardView) dialog.findViewById(R.id.disconnectBtn);
                    CardView cardView2 = (CardView) dialog.findViewById(R.id.quitDialog);
                    ImageView imageView = (ImageView) dialog.findViewById(R.id.crossBtn);
                    // The disconnect button gets ActionClickListener with code 4. The quit and
                    // cross buttons get DialogDismissListener with their own codes, 5 and 6.
                    cardView.setOnClickListener(new ActionClickListener(photoActivity, dialog, 4));
                    cardView2.setOnClickListener(new DialogDismissListener(dialog, 5));
                    imageView.setOnClickListener(new DialogDismissListener(dialog, 6));
                    dialog.show();
                    return;
                }
                // Started through the activity's context field rather than the activity itself.
                Intent intent = new Intent(photoActivity.context, DeviceSearchActivity.class);
                photoActivity.context.startActivity(intent);
                return;
            }
        }
    }
}
