package app.devicedb;

import java.util.ArrayList;
import java.util.List;

import codecutil.CallCodec;
import protocol.Protocol;
import rpc.Iface;
import rpc.ProtocolException;

/**
 * Client of the registrar ("amzn.reg") on a connection, for callers that do not reach the
 * registrar object itself (the "cache" channel). CALLS lists the registrar's calls as the
 * registrar's processor (o3.ServiceCallbackAdapter, kind 14) serves them. A failed call throws its
 * ProtocolException, unchecked where the call declares none.
 */
public final class RegistrarClient implements Iface, DeviceStore {
    public static final String[] CALLS = {
            "listDevices", "D", "LV",
            "listAll", "", "LS",
            "addItem", "V", "",
            "addGroup", "C", "",
            "updateItem", "VLsb", "",
            "listGroups", "", "LV",
            "findGroup", "s", "I",
            "removeGroup", "C", "",
            "listDeleted", "", "LS",
            "createGroup", "ssihi", "C",
            "clear", "", "",
            "getItems", "", "Ls",
            "removeItems", "LD", "",
            "mergeItem", "VLs", "V",
            "listByQuery", "Q", "LD",
            "deleteGroup", "C", "",
            "getDevice", "s", "D",
            "listFromQuery", "Q", "LV",
            "saveItem", "VLs", "",
            "findItem", "s", "I",
            "readProperty", "s", "s",
            "removeItem", "V", "",
            "removeKey", "s", "",
            "setEntries", "Ls", "",
            "replaceItem", "VLs", "",
            "applyBatch", "iLsb", "",
    };

    public final Protocol inputProtocol;
    public final Protocol outputProtocol;
    public int seqId;

    public RegistrarClient(Protocol protocol) {
        this.inputProtocol = protocol;
        this.outputProtocol = protocol;
    }

    private Object call(String name, Object... args) {
        try {
            return CallCodec.call(this.inputProtocol, this.outputProtocol, ++this.seqId, CALLS, name, args);
        } catch (ProtocolException e) {
            throw rethrow(e);
        }
    }

    @Override
    public final List listDevices(Device device) {
        return (List) call("listDevices", device);
    }

    @Override
    public final ArrayList listAll() {
        return (ArrayList) call("listAll");
    }

    @Override
    public final void addItem(ServiceDescription serviceDescription) {
        call("addItem", serviceDescription);
    }

    @Override
    public final void addGroup(DeviceCallback deviceCallback) {
        call("addGroup", deviceCallback);
    }

    @Override
    public final void updateItem(ServiceDescription serviceDescription, List list, boolean flag) {
        call("updateItem", serviceDescription, list, flag);
    }

    @Override
    public final ArrayList listGroups() {
        return (ArrayList) call("listGroups");
    }

    @Override
    public final ConnectionInfo findGroup(String id) {
        return (ConnectionInfo) call("findGroup", id);
    }

    @Override
    public final void removeGroup(DeviceCallback deviceCallback) {
        call("removeGroup", deviceCallback);
    }

    @Override
    public final ArrayList listDeleted() {
        return (ArrayList) call("listDeleted");
    }

    @Override
    public final DeviceCallback createGroup(String name, String label, int count, short weight, int size) {
        return (DeviceCallback) call("createGroup", name, label, count, weight, size);
    }

    @Override
    public final void clear() {
        call("clear");
    }

    @Override
    public final ArrayList getItems() {
        return (ArrayList) call("getItems");
    }

    @Override
    public final void removeItems(List list) {
        call("removeItems", list);
    }

    @Override
    public final ServiceDescription mergeItem(ServiceDescription serviceDescription, List list) {
        return (ServiceDescription) call("mergeItem", serviceDescription, list);
    }

    @Override
    public final ArrayList listByQuery(Query query) {
        return (ArrayList) call("listByQuery", query);
    }

    @Override
    public final void deleteGroup(DeviceCallback deviceCallback) {
        call("deleteGroup", deviceCallback);
    }

    @Override
    public final Device getDevice(String id) {
        return (Device) call("getDevice", id);
    }

    @Override
    public final ArrayList listFromQuery(Query query) {
        return (ArrayList) call("listFromQuery", query);
    }

    @Override
    public final void saveItem(ServiceDescription serviceDescription, List list) {
        call("saveItem", serviceDescription, list);
    }

    @Override
    public final ConnectionInfo findItem(String id) {
        return (ConnectionInfo) call("findItem", id);
    }

    @Override
    public final String readProperty(String key) {
        return (String) call("readProperty", key);
    }

    @Override
    public final void removeItem(ServiceDescription serviceDescription) {
        call("removeItem", serviceDescription);
    }

    @Override
    public final void removeKey(String key) {
        call("removeKey", key);
    }

    @Override
    public final void setEntries(ArrayList arrayList) {
        call("setEntries", arrayList);
    }

    @Override
    public final void replaceItem(ServiceDescription serviceDescription, List list) {
        call("replaceItem", serviceDescription, list);
    }

    @Override
    public final void applyBatch(int count, List list, boolean flag) {
        call("applyBatch", count, list, flag);
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
