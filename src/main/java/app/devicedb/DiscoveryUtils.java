/*
 * Static helpers built around one local Device per process, which getLocalDevice creates lazily
 * under the class lock. The trust, ignore and visibility checks all come down to comparing a
 * device's uuid with the local uuid. Registrar lookups open a new connection for each call, cast
 * the connected client to DeviceStore, turn ProtocolException and RuntimeException into null, and
 * close the connection in finally. Several helpers, such as resolveKey, resolveDevice and
 * getAdidBlock, give back their input or null unchanged.
 */
package app.devicedb;

import java.util.ArrayList;
import java.util.UUID;

import app.connection.Connection;
import protocol.BinaryProtocol;
import protocol.Protocol;
import rpc.ClientFactory;
import rpc.ProtocolException;
import wire.Transport;
import core.Flags;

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
     * Service id of the device manager service (ServiceInterface), which every device runs. Its
     * mDNS instance name is "id:uuid:hash:counter", and the part after the id's dot must fit one DNS
     * label (63 bytes), so the id is short, like the registrar's.
     */
    public static final String DEVICE_MANAGER_SID = "amzn.dmgr";

    /**
     * Null until getLocalDevice first runs; read it through that method so the lazy creation
     * happens.
     */
    public static Device localDevice;

    /**
     * The record of this device. Its uuid is made once per process.
     */
    public static synchronized Device getLocalDevice() {
        // The check and the assignment both run under the class lock, so two threads cannot each
        // make a uuid, and every caller sees the same uuid for the life of the process.
        if (localDevice == null) {
            Device device = new Device();
            device.uuid = UUID.randomUUID().toString();
            // android.os.Build.MODEL is the platform's device model string, used here as the
            // display name.
            device.friendlyName = android.os.Build.MODEL;
            localDevice = device;
        }
        return localDevice;
    }

    /**
     * Every uuid comparison in this class goes through here, so the first such call also creates
     * the local device.
     */
    public static String localUuid() {
        return getLocalDevice().uuid;
    }

    /**
     * What the local device's mDNS instance names carry: its uuid.
     */
    public static String getLocalDeviceName() {
        return localUuid();
    }

    public static boolean isLocalDevice(Device device) {
        // A null device is false. A device whose uuid is null is also false, because equals is
        // called on the local uuid, which is never null.
        return device != null && localUuid().equals(device.uuid);
    }

    /**
     * Only the local device is trusted: its record is always in use, and of its services only the
     * ones it may announce are listed.
     */
    public static boolean isTrusted(Device device) {
        return isLocalDevice(device);
    }

    /**
     * Devices no player list shows: unnamed ones and this device.
     */
    public static boolean isIgnored(Device device) {
        // A device with no uuid is ignored along with null devices, so callers never have to
        // handle a record that has no identity.
        return device == null || device.uuid == null || isLocalDevice(device);
    }

    /**
     * Only the local device is known here.
     */
    public static Device deviceForUuid(String uuid) {
        // A null uuid fails the equals check and gives null, like any uuid that is not local.
        return localUuid().equals(uuid) ? getLocalDevice() : null;
    }

    public static String describe(Device device) {
        // Prints friendlyName followed by the uuid in brackets; a null friendlyName prints as
        // "null".
        return device == null ? "null" : device.friendlyName + " [" + device.uuid + "]";
    }

    public static String describeShort(Device device) {
        return device == null ? "null" : device.uuid;
    }

    public static String describeRoutes(Device device) {
        // Gives the key set of the routes map in its default string form, or "{}" when there is no
        // device or no map.
        return device == null || device.routes == null ? "{}" : device.routes.keySet().toString();
    }

    public static String describeCallback(DeviceCallback callback) {
        if (callback == null) {
            return "null";
        }
        // A callback with no description prints the device followed by "null".
        return describe(callback.device) + " " + (callback.description == null ? "null" : callback.description.name);
    }

    public static boolean isBlank(String text) {
        // Only null and the empty string count as blank; a string of spaces does not.
        return text == null || text.isEmpty();
    }

    /**
     * No advertising id is kept on this device.
     */
    public static String getAdidBlock(Device device) {
        return null;
    }

    public static String resolveKey(String key, String tag) {
        return key;
    }

    public static String withDefaultOwner(String owner, String defaultOwner) {
        // For example, ("", "x") gives "x", while (" ", "x") gives " ", since spaces are not
        // blank.
        return isBlank(owner) ? defaultOwner : owner;
    }

    /**
     * Ids the platform gives its callback services ("wlink_cb_" and a number).
     */
    public static boolean isReservedId(String sid) {
        // A case-sensitive prefix check; a null id is never reserved.
        return sid != null && sid.startsWith("wlink_cb_");
    }

    public static boolean isCallbackService(ServiceDescription description) {
        return description != null && isReservedId(description.name);
    }

    /**
     * An id made of parts joined by underscores, such as a callback's.
     */
    public static boolean isCompositeId(String sid) {
        return sid != null && sid.contains("_");
    }

    /**
     * 1337 when both devices name the same account, else 0.
     */
    public static int matchAccount(Device device, Device other) {
        // A blank hint on the first device always gives 0. A null hint on the other device gives 0
        // through equals.
        if (device == null || other == null || isBlank(device.accountHint)) {
            return 0;
        }
        return device.accountHint.equals(other.accountHint) ? 1337 : 0;
    }

    /**
     * What the caller device may see of a device's services: 1 when it is the local device, 0
     * otherwise.
     */
    public static int getMatchFlags(Device device, Device local) {
        // Gives 1 only when the local uuid is non-null and equal to the device's uuid; any null
        // gives 0.
        return device != null && local != null && local.uuid != null && local.uuid.equals(device.uuid) ? 1 : 0;
    }

    /**
     * A LOCAL_ONLY service is only seen on its own device.
     */
    public static boolean matchesService(ServiceDescription description, int matchFlags) {
        // description must be non-null. A service without LOCAL_ONLY passes for any caller. A
        // service with it passes only when bit 1 of matchFlags is set, which getMatchFlags sets
        // only for the local device.
        return !Flags.isSet(description.flags, ServiceFlags.LOCAL_ONLY) || (matchFlags & 1) != 0;
    }

    public static boolean isServiceVisible(ServiceDescription description, Device device) {
        // Checked against this process's own device, so a LOCAL_ONLY service is visible only on
        // the local device.
        return matchesService(description, getMatchFlags(device, getLocalDevice()));
    }

    /**
     * The device as the caller's side knows it; here the device itself.
     */
    public static Device resolveDevice(Device device, Device local) {
        return device;
    }

    /**
     * The registrar's device of that uuid, or null when the registrar does not know it or cannot
     * be reached.
     */
    public static Device findDevice(String uuid) {
        // A new connection for each lookup; nothing is pooled, and finally releases it on every
        // path.
        Connection connection = getRegistrarConnection();
        try {
            // A client that is not a DeviceStore throws ClassCastException, which is a
            // RuntimeException, so that case also gives null.
            return ((DeviceStore) connection.connect()).getDevice(uuid);
        } catch (ProtocolException | RuntimeException e) {
            return null;
        } finally {
            connection.close();
        }
    }

    /**
     * The registrar's description of the service the query names on its device, or null.
     */
    public static ServiceDescription findService(Query query) {
        Connection connection = getRegistrarConnection();
        try {
            ArrayList services = ((DeviceStore) connection.connect()).listFromQuery(query);
            // Only the first listed service is returned; an empty list gives null.
            return services.isEmpty() ? null : (ServiceDescription) services.get(0);
        } catch (ProtocolException | RuntimeException e) {
            return null;
        } finally {
            connection.close();
        }
    }

    public static ServiceDescription createTransport(Query query) {
        // Builds nothing; it returns whatever findService gives back, including null.
        return findService(query);
    }

    /**
     * Whether the device's device manager answers a connection on channel within timeout ms.
     */
    public static boolean verifyDevice(Device device, String channel, int timeout) {
        // Aims at the device manager service on the given device. The factory builds a
        // ServiceClient that uses the same protocol object for both input and output.
        Connection connection = new Connection(device, createDefaultDescription(), protocol -> new ServiceClient(protocol, protocol));
        try {
            connection.connect(channel, timeout, null);
            return true;
        } catch (ProtocolException | RuntimeException e) {
            // Any failure that surfaces as a ProtocolException or RuntimeException gives false
            // instead of propagating.
            return false;
        } finally {
            connection.close();
        }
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
        // Only the registrar's id counts as classic; a null description is false.
        return description != null && REGISTRAR_SID.equals(description.name);
    }

    /**
     * Only the binary protocol "bp" is spoken here.
     */
    public static boolean isSupportedProtocol(String name) {
        // An exact, case-sensitive match, so "BP" or null is unsupported.
        return "bp".equals(name);
    }

    public static Protocol createProtocol(String name, Transport transport) {
        if (!isSupportedProtocol(name)) {
            // An unsupported name throws instead of giving null, so callers must check
            // isSupportedProtocol first or handle the exception.
            throw new IllegalArgumentException("Unsupported protocol: " + name);
        }
        return new BinaryProtocol(transport);
    }

    /**
     * The description of the device manager service: the service the local device announces over
     * mDNS, through which other devices exchange services with it.
     */
    public static ServiceDescription createDefaultDescription() {
        ServiceDescription description = new ServiceDescription();
        // Only the name is set and every isSet flag stays false, so its written form carries field
        // 1 alone.
        description.name = DEVICE_MANAGER_SID;
        return description;
    }

    /**
     * A connection to the local registrar. The registrar lives in this process and is reached
     * through the "cache" channel, which hands over the registrar object itself, so no wire client
     * is needed.
     */
    public static Connection getRegistrarConnection() {
        ServiceDescription description = new ServiceDescription();
        description.name = REGISTRAR_SID;
        // The factory is null because no wire client is built for this channel.
        return new Connection(description, (ClientFactory) null);
    }

    /**
     * A registrar connection, connected when the registrar can be reached (its client is then
     * set); a server reads the registrar from it and closes it afterwards.
     */
    public static Connection getCurrentConnection() {
        Connection connection = getRegistrarConnection();
        try {
            // A failure is logged and swallowed. The caller still gets the unconnected connection
            // back and must close it either way.
            connection.connect();
        } catch (ProtocolException | RuntimeException e) {
            logging.Logger2.warning("DiscoveryUtils", "Registrar not reachable: " + e.getMessage(), null);
        }
        return connection;
    }
}
