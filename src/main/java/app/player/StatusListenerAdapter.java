package app.player;

import android.util.Log;

import java.util.Iterator;

import app.dispatch.MultiHandler;
import app.server.worker.AbstractDescribable;

import app.simpleplayer.Status;

import rpc.Processor;

import app.state.StatusCallback;

/**
 * Adapts status change notifications.
 */
public final class StatusListenerAdapter extends AbstractDescribable {

    /**
     * Notify listeners about player status change.
     * 
     * @param receipent uuid of the device whose listeners are notified
     * @param st status
     * @param time time of the status change
     */
    public static void notifyStatusChange(String receipent, Status st, long time) {

        // A status for a uuid that is not in the registry is dropped silently.
        PlayerDevice player = (PlayerDevice) PlayerRegistry.devices.get(receipent);
        if (player == null) {
            return;
        }

        for (Iterator i = player.listeners.iterator(); i.hasNext();) {
            // Each listener is isolated, so one that throws does not stop the rest. The status is
            // converted again for every listener.
            try {
                ((StatusCallback) (StatusCallback) i.next()).onStatusChange(PlayerDevice.toStatus(st), time);
            } catch (Exception ex) {
                Log.e("PlayerDeviceImpl", "Error calling status listener", ex);
            }
        }
    }

    @Override
    public final Processor getProcessor() {
        return new MultiHandler(this, 15);
    }

    @Override
    public final Object getSession() {
        return this;
    }
}
