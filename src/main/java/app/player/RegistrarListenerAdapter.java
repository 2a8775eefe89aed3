/*
 * Receives discovery callbacks and reports players whose service name matches the name given to
 * the constructor to PlayerRegistry.listener, as discovered or lost. An addition reuses the
 * PlayerDevice already kept in PlayerRegistry.devices for that uuid, or else builds a new one. A
 * removal takes the kept player out of that map. Devices that DiscoveryUtils.isIgnored flags are
 * dropped, and exceptions from the listener are logged, not thrown. Nothing is reported while
 * PlayerRegistry.listener is null.
 */
package app.player;

import android.util.Log;

import app.devicedb.Device;
import app.devicedb.DiscoveryUtils;
import app.devicedb.RegistrarListener;
import app.devicedb.ServiceDescription;
import app.server.worker.AbstractDescribable;

import app.bridge.MultiDelegate;

import rpc.Processor;

public final class RegistrarListenerAdapter extends AbstractDescribable implements RegistrarListener {

    /**
     * The name is static, so each new adapter replaces the name that every instance matches
     * against.
     */
    public static String serviceName;

    public RegistrarListenerAdapter(String name) {
        serviceName = name;
    }

    @Override
    public final Processor getProcessor() {
        Log.d("RegistrarListener", "RegistrarCb: create processor");
        return new MultiDelegate(this, 13);
    }

    @Override
    public final Object getSession() {
        return this;
    }

    /* ************************************** RegistrarListener methods **************************************** */

    @Override
    public final void onSearchComplete(String searchCriteria) {
        Log.d("RegistrarListener", "RegistrarCb: search complete entered");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onServiceAdded(Device device, ServiceDescription service, String herald) {
        if (DiscoveryUtils.isIgnored(device)) {
            return;
        }

        // Additions heard through the "tcomm" herald are skipped, while removals have no such
        // check.
        if (service.name.equals(serviceName) && !herald.equals("tcomm")) {
            Log.d("RegistrarListener", "RegistrarCb: service added - " + device.uuid + " [" + herald + "]");
            if (PlayerRegistry.listener != null) {
                try {
                    // A player not yet kept by addStatusListener gets a new PlayerDevice. It still
                    // equals any other instance for the same device, since equality is by uuid.
                    PlayerDevice instance = (PlayerDevice) PlayerRegistry.devices.get(device.uuid);
                    if (instance == null) {
                        instance = new PlayerDevice(device);
                    }

                    PlayerRegistry.listener.playerDiscovered(instance);
                } catch (Exception ex) {
                    Log.e("WPControllerAdapter", "Exception in client discovery callback", ex);
                }
            }
        }
    }

    @Override
    public final void onDiscoveryComplete(String listener) {
        Log.d("RegistrarListener", "RegistrarCb: discovery complete");
    }

    @Override
    public final void onServiceRemoved(Device device, ServiceDescription service, String listener) {
        if (DiscoveryUtils.isIgnored(device)) {
            return;
        }

        if (service.name.equals(serviceName)) {
            Log.d("RegistrarListener",
                    "RegistrarCb: route removed - " + device.uuid + " [" + listener + "] remain routes"
                            + device.routes.toString());
            if (PlayerRegistry.listener != null) {
                try {
                    // Unlike the get used on adding, remove drops the player, so later status
                    // pushes for this uuid find no listeners to notify.
                    PlayerDevice instance = (PlayerDevice) PlayerRegistry.devices.remove(device.uuid);
                    if (instance == null) {
                        instance = new PlayerDevice(device);
                    }

                    PlayerRegistry.listener.playerLost(instance);
                } catch (Exception ex) {
                    Log.e("WPControllerAdapter", "Exception in client discovery (removed) callback", ex);
                }
            }
        }
    }
}
