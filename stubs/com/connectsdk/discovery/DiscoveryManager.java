// Stands in for Connect SDK's DiscoveryManager (not served): lists the remote players that the
// project's own discovery SDK finds, each as a ConnectableDevice. start() starts that SDK (its
// platform on the phone's address, then the search for players, app.player.PlayerRegistry), which
// reports the players it finds and loses through playerFound and playerLost.
package com.connectsdk.discovery;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.device.RemotePlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.player.PlayerDevice;
import app.player.PlayerRegistry;
import network.NetworkUtils;
import runtime.AppRuntime;

public class DiscoveryManager {
    static DiscoveryManager instance;

    final ArrayList<ConnectableDevice> devices = new ArrayList<>();
    final ArrayList<DiscoveryManagerListener> listeners = new ArrayList<>();
    final Handler handler = new Handler(Looper.getMainLooper());
    // The application's context, which the SDK's platform runs in; set by init.
    Context context;
    // Starts the SDK off the main thread, one start after the other.
    final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "DiscoveryManager");
        thread.setDaemon(true);
        return thread;
    });

    /**
     * Made on the first call here, while Connect SDK's getInstance throws an Error until init has
     * been called.
     */
    public static synchronized DiscoveryManager getInstance() {
        if (instance == null) {
            instance = new DiscoveryManager();
        }
        return instance;
    }

    // Gives the manager the context the search runs in; called before start().
    public static synchronized void init(Context context) {
        getInstance().context = context.getApplicationContext();
    }

    // Capabilities a device must have to be listed. None are set, so every player is listed.
    public List<String> getCapabilityFilters() {
        return new ArrayList<>();
    }

    public void addListener(DiscoveryManagerListener listener) {
        listeners.add(listener);
    }

    public void removeListener(DiscoveryManagerListener listener) {
        listeners.remove(listener);
    }

    /**
     * A copied list here, where Connect SDK's getAllDevices returns its map of devices.
     */
    public List<ConnectableDevice> getAllDevices() {
        return new ArrayList<>(devices);
    }

    // Starts the SDK's platform on the phone's address and its search for players, once; the
    // players it finds and loses come to playerFound and playerLost.
    public void start() {
        Context context = this.context;
        executor.execute(() -> {
            try {
                AppRuntime.start(context, NetworkUtils.getIpAddress(context));
                PlayerRegistry.start(new PlayerRegistry.Listener() {
                    @Override
                    public void playerDiscovered(PlayerDevice player) {
                        playerFound(player);
                    }

                    @Override
                    public void playerLost(PlayerDevice player) {
                        DiscoveryManager.this.playerLost(player);
                    }
                });
            } catch (Exception e) {
                Log.e("DiscoveryManager", "Cannot start the search", e);
            }
        });
    }

    // Called by the player SDK, on any thread, for each player it finds.
    public void playerFound(RemotePlayer player) {
        handler.post(() -> {
            if (find(player) == null) {
                ConnectableDevice device = new ConnectableDevice(player);
                devices.add(device);
                for (DiscoveryManagerListener listener : new ArrayList<>(listeners)) {
                    listener.onDeviceAdded(this, device);
                }
            }
        });
    }

    // Called by the player SDK, on any thread, for each player it loses.
    public void playerLost(RemotePlayer player) {
        handler.post(() -> {
            ConnectableDevice device = find(player);
            if (device != null) {
                devices.remove(device);
                for (DiscoveryManagerListener listener : new ArrayList<>(listeners)) {
                    listener.onDeviceRemoved(this, device);
                }
            }
        });
    }

    ConnectableDevice find(RemotePlayer player) {
        for (ConnectableDevice device : devices) {
            if (device.service.player.equals(player)) {
                return device;
            }
        }
        return null;
    }
}
