/*
 * Backs a RecyclerView in one of two modes, fixed by the constructor. Mode 0 lists discovered
 * Connect SDK devices and tracks the one being connected; mode 1 lists media items as a searchable
 * document list. Every adapter callback switches on viewType, so filtered holds an Integer
 * position in mode 0 and an ArrayList copy in mode 1. In mode 1, filter rebuilds that copy from
 * devices, and the count and binding read the copy; in mode 0 they read devices directly.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.MainActionHandler;

import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.discovery.DiscoveryManager;
import com.example.mirroring2024.models.MediaItem;
import com.screen.mirroring.app.cast.video.screenmirroring.smartcast.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public final class DeviceListAdapter extends RecyclerView.Adapter {
    /**
     * Source list, holding ConnectableDevice objects in mode 0 and MediaItem objects in mode 1;
     * filter never changes it.
     */
    public ArrayList devices;
    // Filtered document list, or in device mode the position of the device being connected
    public Serializable filtered;
    /**
     * The Context in mode 1; in mode 0 a tap casts it to DeviceSelectListener.
     */
    public final Object listener;
    // 0: device list, 1: documents
    public final int viewType;

    /**
     * Mode 1 constructor. The first list assigned to filtered is replaced by a copy of songList,
     * so all items start visible and later filtering leaves songList itself unchanged.
     */
    public DeviceListAdapter(Context context, ArrayList songList) {
        this.viewType = 1;
        this.filtered = new ArrayList();
        this.listener = context;
        this.devices = songList;
        this.filtered = new ArrayList(songList);
    }

    /**
     * Rebuilds the visible list in place. An empty query restores every item; otherwise it keeps
     * items whose lower-cased name contains the lower-cased query, in source order, so "Rep" keeps
     * both "Report.pdf" and "prep.doc". Valid only in mode 1, where filtered is a list; a null
     * query or item name throws.
     */
    public final void filter(String searchText) {
        ArrayList arrayList = (ArrayList) this.filtered;
        arrayList.clear();
        if (searchText.isEmpty()) {
            arrayList.addAll(this.devices);
        } else {
            String lowerCase = searchText.toLowerCase();
            Iterator it = this.devices.iterator();
            while (it.hasNext()) {
                MediaItem mediaItem = (MediaItem) it.next();
                String title = mediaItem.name;
                String lowerCaseTitle = title.toLowerCase();
                if (lowerCaseTitle.contains(lowerCase)) {
                    arrayList.add(mediaItem);
                }
            }
        }
        // Full refresh, because matches can drop out or return anywhere in the list.
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        switch (this.viewType) {
            case 0:
                return this.devices.size();
            default:
                return ((ArrayList) this.filtered).size();
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        int type = this.viewType;
        // It stays GONE only for the first document row, which has no divider.
        int lineVisibility = View.GONE;
        switch (type) {
            case 0:
                DeviceViewHolder deviceHolder = (DeviceViewHolder) holder;
                Object item = this.devices.get(i);
                ConnectableDevice device = (ConnectableDevice) item;
                ItemDevicesBinding binding = deviceHolder.binding;
                binding.tvServiceName.setText(device.getServiceId());
                String friendlyName = device.getFriendlyName();
                if (friendlyName == null) {
                    friendlyName = device.getModelName();
                }
                binding.tvDeviceName.setText(friendlyName);
                // Connected service names replace the service id only when they are non-empty and
                // DiscoveryManager has no capability filters.
                boolean filtersEmpty = DiscoveryManager.getInstance().getCapabilityFilters().isEmpty();
                String connectedServiceNames = device.getConnectedServiceNames();
                if (!(connectedServiceNames == null || connectedServiceNames.length() == 0) && filtersEmpty) {
                    binding.tvServiceName.setText(connectedServiceNames);
                }
                DeviceListAdapter deviceListAdapter = deviceHolder.adapter;
                Integer selected = (Integer) deviceListAdapter.filtered;
                // Shows the busy look only for the row whose layout position equals the stored
                // connecting position, and resets all other rows, since a recycled holder may
                // still carry the busy look from another row.
                if (selected == null || selected.intValue() != deviceHolder.getLayoutPosition()) {
                    deviceHolder.itemView.setEnabled(true);
                    binding.deviceItem.setAlpha(1.0f);
                    binding.progressItem.setVisibility(View.GONE);
                } else {
                    deviceHolder.itemView.setEnabled(false);
                    binding.deviceItem.setAlpha(0.3f);
                    binding.progressItem.setVisibility(View.VISIBLE);
                }
                // A fresh listener on each bind captures this holder and device.
                deviceHolder.itemView.setOnClickListener(new DeviceClickListener(deviceListAdapter, deviceHolder, device));
                return;
            default:
                DocumentViewHolder documentHolder = (DocumentViewHolder) holder;
                View view = documentHolder.lineView;
                if (i != 0) {
                    lineVisibility = View.VISIBLE;
                }
                view.setVisibility(lineVisibility);
                // Size is shown in kilobytes with two decimals: 1536 bytes gives "1.50kb".
                // String.format uses the default locale, so the decimal mark may be a comma.
                double kilobytes = ((MediaItem) ((ArrayList) this.filtered).get(i)).size / 1024.0d;
                String format = String.format("%.2f", Double.valueOf(kilobytes));
                documentHolder.documentName.setText(((MediaItem) ((ArrayList) this.filtered).get(i)).name);
                documentHolder.documentSize.setText(format + "kb");
                // Type 1 tells PositionClickListener the tap came from the document list, with
                // bind position i captured.
                documentHolder.itemView.setOnClickListener(new PositionClickListener(this, i, 1));
                return;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        switch (this.viewType) {
            case 0:
                View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_devices, parent, false);
                // Required children of item_devices are checked in order. missingId always names
                // the lookup in progress, so the first null ends the chain and the exception
                // reports that ID; a missing progress_item, for example, reports progress_item.
                int missingId = R.id.device_item;
                ConstraintLayout deviceItem = (ConstraintLayout) inflate.findViewById(R.id.device_item);
                if (deviceItem != null) {
                    missingId = R.id.imageView2;
                    ImageView imageView = (ImageView) inflate.findViewById(R.id.imageView2);
                    if (imageView != null) {
                        missingId = R.id.progressBar;
                        ProgressBar progressBar = (ProgressBar) inflate.findViewById(R.id.progressBar);
                        if (progressBar != null) {
                            missingId = R.id.progress_item;
                            ConstraintLayout progressItem = (ConstraintLayout) inflate.findViewById(R.id.progress_item);
                            if (progressItem != null) {
                                missingId = R.id.statusMessage;
                                TextView statusMessage = (TextView) inflate.findViewById(R.id.statusMessage);
                                if (statusMessage != null) {
                                    missingId = R.id.tv_device_name;
                                    TextView deviceName = (TextView) inflate.findViewById(R.id.tv_device_name);
                                    if (deviceName != null) {
                                        missingId = R.id.tv_service_name;
                                        TextView serviceName = (TextView) inflate.findViewById(R.id.tv_service_name);
                                        if (serviceName != null) {
                                            // The root is cast to CardView, so item_devices must
                                            // have a CardView at its root.
                                            return new DeviceViewHolder(this, new ItemDevicesBinding((CardView) inflate, deviceItem, imageView, progressBar, progressItem, statusMessage, deviceName, serviceName));
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(missingId)));
            default:
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.document_item, parent, false);
                return new DocumentViewHolder(itemView);
        }
    }

    /**
     * Mode 0 constructor. filtered stays null, meaning no device is connecting yet; the tap guard
     * relies on this.
     */
    public DeviceListAdapter(ArrayList deviceList, MainActionHandler deviceSelectListener) {
        this.viewType = 0;
        this.devices = deviceList;
        this.listener = deviceSelectListener;
    }
}
