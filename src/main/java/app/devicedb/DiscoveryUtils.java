package app.devicedb;

import java.util.UUID;

import app.transport2.Connection;
import framing.FramedTransport;
import protocol.Protocol;
import rpc.ClientFactory;
import wire.Transport;

/**
 * The local device and the local platform services, and small helpers about devices and
 * protocols.
 */
public final class DiscoveryUtils {
    /**
     * Service id of the registrar, the platform's own (classic) service.
     */
    public static final String REGISTRAR_SID = "amzn.reg";
    /**
     * Service id of the device manager service (ServiceInterface), which every device runs.
     */
    public static final String DEVICE_MANAGER_SID = "amzn.devicemanager";

    public static Device localDevice;

    /**
     * The record of this device. Its uuid is made once per process.
     */
    public static synchronized Device getLocalDevice() {
        if (localDevice == null) {
            Device device = new Device();
            device.uuid = UUID.randomUUID().toString();
            device.friendlyName = android.os.Build.MODEL;
            localDevice = device;
        }
        return localDevice;
    }

    public static String localUuid() {
        return getLocalDevice().uuid;
    }

    public static boolean isLocalDevice(Device device) {
        return device != null && localUuid().equals(device.uuid);
    }

    /**
     * Only the local device is known here.
     */
    public static Device deviceForUuid(String uuid) {
        return localUuid().equals(uuid) ? getLocalDevice() : null;
    }

    public static String printDevice(Device device) {
        return device == null ? "null" : device.friendlyName + " [" + device.uuid + "]";
    }

    public static String deviceName(Device device) {
        return device == null ? null : device.friendlyName;
    }

    /**
     * What a device is known by on the other end of a connection.
     */
    public static String getDevicePath(Device device) {
        return device == null ? null : device.uuid;
    }

    public static boolean isClassicService(ServiceDescription description) {
        return description != null && REGISTRAR_SID.equals(description.serviceId);
    }

    /**
     * Only the binary protocol "bp" is spoken here.
     */
    public static boolean isSupportedProtocol(String name) {
        return "bp".equals(name);
    }

    public static Protocol createProtocol(String name, Transport transport) {
        if (!isSupportedProtocol(name)) {
            throw new IllegalArgumentException("Unsupported protocol: " + name);
        }
        return new FramedTransport(transport);
    }

    public static ServiceDescription createDefaultDescription() {
        ServiceDescription description = new ServiceDescription();
        description.serviceId = DEVICE_MANAGER_SID;
        return description;
    }

    /**
     * A connection to the local registrar. The registrar lives in this process and is reached
     * through the "cache" channel, which hands over the registrar object itself, so no wire client
     * is needed.
     */
    public static Connection getRegistrarConnection() {
        ServiceDescription description = new ServiceDescription();
        description.serviceId = REGISTRAR_SID;
        return new Connection(description, (ClientFactory) null);
    }
}
