package app.adapters;

import android.support.v4.media.d_2;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder for device mode.
 */
public final class DeviceViewHolder extends RecyclerView.ViewHolder {
    public final d_2 binding;
    public final DeviceListAdapter adapter;

    public DeviceViewHolder(DeviceListAdapter adapter, d_2 binding) {
        // The item view handed to RecyclerView comes from the binding and must be a CardView.
        super((CardView) binding.a);
        this.adapter = adapter;
        this.binding = binding;
    }
}
