/*
 * Opens two connections that share the default manager description and a factory building
 * ServiceClient. The first goes to the local device to read its DeviceServices. The second goes to
 * the target, limited to the single given channel, to send them. Both connections are closed in
 * finally, whatever the outcome.
 */
package app.connection;

import java.util.ArrayList;

import app.devicedb.Device;
import app.devicedb.DeviceServices;
import app.devicedb.DiscoveryUtils;
import app.devicedb.ServiceClient;
import app.devicedb.ServiceDescription;
import app.devicedb.ServiceInterface;
import logging.Logger2;
import rpc.ClientFactory;

/**
 * Makes this device known to another one, for services that only answer devices they have
 * discovered: the local device manager's record of this device and its services is handed to the
 * other device's manager over the given channel.
 */
public final class DeviceValidator {
    /**
     * Returns true when the other device took the record, so the connection is worth trying again.
     */
    public static boolean validate(Device device, String channel) {
        ClientFactory factory = protocol -> new ServiceClient(protocol, protocol);
        ServiceDescription manager = DiscoveryUtils.createDefaultDescription();
        ArrayList channels = new ArrayList();
        channels.add(channel);
        Connection local = new Connection(DiscoveryUtils.getLocalDevice(), manager, factory);
        // The remote connection is limited to channel, so the exchange travels over the same
        // channel that is passed along with the record.
        Connection remote = new Connection(device, manager, factory, channels);
        try {
            DeviceServices mine = ((ServiceInterface) local.connect()).getDeviceServices();
            ((ServiceInterface) remote.connect()).exchangeDeviceServices(mine, channel);
            return true;
        } catch (Exception e) {
            Logger2.warning("DeviceValidator", "Could not make the local device known to " + DiscoveryUtils.describe(device), e);
            return false;
        } finally {
            local.close();
            remote.close();
        }
    }
}
