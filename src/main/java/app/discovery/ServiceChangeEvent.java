/*
 * A queued callback event for one service change on a device: invoke delivers it to a
 * DiscoveryListener as an added or removed service, passing the device, the service and the name
 * through unchanged.
 */
package app.discovery;

import app.devicedb.Device;
import app.devicedb.DiscoveryListener;
import app.devicedb.ServiceDescription;
import app.connection.CallbackEvent;
import logging.Logger2;
import rpc.ProtocolException;

/**
 * Carries one service-added or service-removed event for a device; mode selects which callback
 * runs, and all fields are fixed at construction.
 */
public final class ServiceChangeEvent implements CallbackEvent {
    public final int mode;
    public final Device device;
    public final ServiceDescription service;
    public final String name;

    /**
     * Arguments come in the order device, service, name, mode, while the fields are declared with
     * mode first; callers must keep mode last.
     */
    public ServiceChangeEvent(Device device, ServiceDescription serviceDescription, String name, int mode) {
        this.mode = mode;
        this.device = device;
        this.service = serviceDescription;
        // name is passed through as the third argument of both listener calls, after the device
        // and the service.
        this.name = name;
    }

    /**
     * Only mode 0 versus any other value matters, because both outer branches hold the same inner
     * switch. The listener object must be a DiscoveryListener, or the cast throws
     * ClassCastException.
     */
    @Override
    public final void invoke(Object obj) throws ProtocolException {
        // Mode 0 reports an added service, any other mode a removed one.
        switch (this.mode) {
            case 0:
                switch (this.mode) {
                    case 0:
                        ((DiscoveryListener) obj).onServiceAdded(this.device, this.service, this.name);
                        return;
                    default:
                        ((DiscoveryListener) obj).onServiceRemoved(this.device, this.service, this.name);
                        return;
                }
            default:
                switch (this.mode) {
                    case 0:
                        ((DiscoveryListener) obj).onServiceAdded(this.device, this.service, this.name);
                        return;
                    default:
                        ((DiscoveryListener) obj).onServiceRemoved(this.device, this.service, this.name);
                        return;
                }
        }
    }

    /**
     * Only logs; the mode picks the wording, and the error code is appended to the message.
     */
    @Override
    public final void connectFail(int errorCode) {
        switch (this.mode) {
            case 0:
                Logger2.error("RegistrarService", "Failed to connect to service added callback: " + errorCode, null);
                return;
            default:
                Logger2.error("RegistrarService", "Failed to connect to service removed callback: " + errorCode, null);
                return;
        }
    }
}
