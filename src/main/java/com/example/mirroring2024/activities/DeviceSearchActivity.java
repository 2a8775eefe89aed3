/*
 * Device picker. DiscoveryManager is initialised with the application context, this screen
 * registers as its listener, and the list starts with the devices already known. Added and removed
 * devices change the shared devices list that the adapter shows, and a SearchRunnable on the main
 * thread updates the views. A Timer fires SearchTimeoutTask after SEARCH_TIME, and onDestroy
 * undoes both the listener and the timer.
 */
package com.example.mirroring2024.activities;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.DeviceListAdapter;
import app.callbacks.DeviceSearchClickListener;
import app.callbacks.MainActionHandler;
import app.callbacks.SearchRunnable;
import app.callbacks.SearchTimeoutTask;

import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.discovery.DiscoveryManager;
import com.connectsdk.discovery.DiscoveryManagerListener;
import com.screen.mirroring.app.cast.video.screenmirroring.smartcast.R;

import java.util.ArrayList;
import java.util.Timer;

/**
 * Lists the cast devices DiscoveryManager finds. A tapped row connects through MainActionHandler
 * (DeviceSearchListener), which makes it MainActivity.connectedDevice and closes the screen. While
 * the list is empty the screen shows "searching"; if it is still empty after a search and one more
 * (SearchTimeoutTask kind 1, then SearchRunnable kind 2), it shows that no device was found.
 */
public final class DeviceSearchActivity extends BaseActivity implements DiscoveryManagerListener {
    public static int REQUEST_CODE;
    /** How long the first search runs before the list is checked. */
    public static final long SEARCH_TIME = 3000;

    /**
     * Backs the adapter, so it is changed in place and never replaced.
     */
    public final ArrayList<ConnectableDevice> devices = new ArrayList<>();
    public RecyclerView.Adapter adapter;
    public Timer timer;
    public View searchingLayout;
    public RecyclerView deviceRecycler;
    public View noDeviceLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_search);
        searchingLayout = findViewById(R.id.searchingLayout);
        deviceRecycler = findViewById(R.id.deviceRecycler);
        noDeviceLayout = findViewById(R.id.noDeviceLayout);

        // Action 21 is one past the home screen's button actions 0-20 and stands for a tapped
        // device row.
        adapter = new DeviceListAdapter(devices, new MainActionHandler(this, 21));
        deviceRecycler.setLayoutManager(new LinearLayoutManager(this));
        deviceRecycler.setAdapter(adapter);

        // Kinds 0-3 stand for refresh, close, help and screen mirroring, matching the views they
        // are set on.
        findViewById(R.id.refreshBtn).setOnClickListener(new DeviceSearchClickListener(this, 0));
        findViewById(R.id.closeBtn).setOnClickListener(new DeviceSearchClickListener(this, 1));
        findViewById(R.id.helpBtn).setOnClickListener(new DeviceSearchClickListener(this, 2));
        findViewById(R.id.screenMirroringBtn).setOnClickListener(new DeviceSearchClickListener(this, 3));

        // init must come before getInstance, which the listener registration and refreshSearch
        // both use.
        DiscoveryManager.init(appContext);
        DiscoveryManager.getInstance().addListener(this);
        refreshSearch();
        timer = new Timer();
        // The check is scheduled after the first refresh, so SEARCH_TIME (3 s) counts from the
        // start of the search.
        timer.schedule(new SearchTimeoutTask(this, 1), SEARCH_TIME);
    }

    @Override
    protected void onDestroy() {
        // Unregisters this screen so the shared manager no longer holds or calls it.
        DiscoveryManager.getInstance().removeListener(this);
        if (timer != null) {
            // Cancels a pending SearchTimeoutTask so it does not run after the screen closes.
            timer.cancel();
        }
        super.onDestroy();
    }

    /** Starts the search (if it is not running) and lists the devices found so far. */
    public void refreshSearch() {
        DiscoveryManager discoveryManager = DiscoveryManager.getInstance();
        discoveryManager.start();
        // Clearing before adding the manager's full list keeps repeated refreshes free of
        // duplicates.
        devices.clear();
        devices.addAll(discoveryManager.getAllDevices());
        adapter.notifyDataSetChanged();
    }

    public void showDevices() {
        searchingLayout.setVisibility(View.GONE);
        noDeviceLayout.setVisibility(View.GONE);
        deviceRecycler.setVisibility(View.VISIBLE);
    }

    public void showNoDevices() {
        searchingLayout.setVisibility(View.GONE);
        deviceRecycler.setVisibility(View.GONE);
        noDeviceLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDeviceAdded(DiscoveryManager manager, ConnectableDevice device) {
        // The check keeps one row per device if the same device is reported twice.
        if (!devices.contains(device)) {
            devices.add(device);
        }
        // The views are updated through runOnUiThread, which runs SearchRunnable on the main
        // thread.
        runOnUiThread(new SearchRunnable(this, 1));
    }

    @Override
    public void onDeviceRemoved(DiscoveryManager manager, ConnectableDevice device) {
        // Removing a device that is not listed leaves the list unchanged.
        devices.remove(device);
        runOnUiThread(new SearchRunnable(this, 0));
    }
}
