/*
 * Holds a device row's view binding and its adapter, whose filtered field the bind and tap code
 * read for the connecting position.
 */
package app.adapters;

import androidx.recyclerview.widget.RecyclerView;

public final class DeviceViewHolder extends RecyclerView.ViewHolder {
    public final ItemDevicesBinding binding;
    public final DeviceListAdapter adapter;

    public DeviceViewHolder(DeviceListAdapter adapter, ItemDevicesBinding binding) {
        super(binding.root);
        this.adapter = adapter;
        this.binding = binding;
    }
}
