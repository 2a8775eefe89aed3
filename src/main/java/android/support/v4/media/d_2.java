package android.support.v4.media;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * The views of one device row (layout item_devices), in DeviceListAdapter's device mode.
 */
public final class d_2 {
    public final CardView a;
    // device_item: the row's content, dimmed while the device connects
    public final ConstraintLayout b;
    public final ImageView c;
    public final ProgressBar d;
    // progress_item: shown while the device connects
    public final ConstraintLayout e;
    public final TextView f;
    // tv_device_name
    public final TextView g;
    // tv_service_name
    public final TextView h;

    public d_2(CardView a, ConstraintLayout b, ImageView c, ProgressBar d, ConstraintLayout e, TextView f, TextView g, TextView h) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.h = h;
    }
}
