/*
 * Handles a tap on a device row in device mode. It stores the tapped row's position in the
 * adapter's shared filtered field, passes the device to the adapter's listener, and puts the row
 * into its busy look. The adapter's bind step reads that same field to redraw the busy look, so
 * both places must use the same alpha and progress visibility.
 */
package app.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.devices.DeviceSelectListener;

import com.connectsdk.device.ConnectableDevice;

public final class DeviceClickListener implements View.OnClickListener {
    public final RecyclerView.Adapter adapter;
    public final Object holder;
    public final Object device;

    public DeviceClickListener(DeviceListAdapter adapter, Object holder, ConnectableDevice connectableDevice) {
        this.adapter = adapter;
        this.holder = holder;
        this.device = connectableDevice;
    }

    @Override
    public final void onClick(View view) {
        DeviceListAdapter adapter = (DeviceListAdapter) this.adapter;
        DeviceViewHolder holder = (DeviceViewHolder) this.holder;
        ConnectableDevice device = (ConnectableDevice) this.device;
        // Only one device can be selected while a connection is in progress
        if ((Integer) adapter.filtered != null) {
            return;
        }
        Integer position = Integer.valueOf(holder.getLayoutPosition());
        // Layout position at tap time; a later bind compares against this same value, so recycled
        // views keep the busy state.
        adapter.filtered = position;
        ((DeviceSelectListener) adapter.listener).onDeviceSelected(device);
        holder.itemView.setEnabled(false);
        holder.binding.deviceItem.setAlpha(0.3f);
        holder.binding.progressItem.setVisibility(View.VISIBLE);
    }
}
