/*
 * Holds the views of one device row, already found, so the adapter can switch between the normal
 * content and the connecting state without looking views up again. It only stores the references
 * it is given and does no lookup of its own.
 */
package app.adapters;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * The views of one device row (layout item_devices), in DeviceListAdapter's device mode.
 */
public final class ItemDevicesBinding {
    public final CardView root;
    // device_item: the row's content, dimmed while the device connects
    public final ConstraintLayout deviceItem;
    public final ImageView imageView2;
    public final ProgressBar progressBar;
    // progress_item: shown while the device connects
    public final ConstraintLayout progressItem;
    public final TextView statusMessage;
    public final TextView tvDeviceName;
    public final TextView tvServiceName;

    public ItemDevicesBinding(CardView root, ConstraintLayout deviceItem, ImageView imageView2, ProgressBar progressBar,
            ConstraintLayout progressItem, TextView statusMessage, TextView tvDeviceName, TextView tvServiceName) {
        // Every field is final and set only here, so a binding never comes to point at another
        // row's views.
        this.root = root;
        this.deviceItem = deviceItem;
        this.imageView2 = imageView2;
        this.progressBar = progressBar;
        this.progressItem = progressItem;
        this.statusMessage = statusMessage;
        this.tvDeviceName = tvDeviceName;
        this.tvServiceName = tvServiceName;
    }
}
