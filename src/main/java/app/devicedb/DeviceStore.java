/*
 * Declares the device registry operations, from device and group lookups to item updates, batch
 * changes and property reads. CALLS is a flat table with one name, argument-code and result-code
 * triple per interface method, in the same order as the declarations. An empty code string means
 * no arguments or no result. Several methods throw ProtocolException, so callers of those must
 * handle decoding or remote failures.
 */
package app.devicedb;

import java.util.ArrayList;
import java.util.List;
import rpc.ProtocolException;

public interface DeviceStore {
    /**
     * The calls as the registrar's processor (app.discovery.RegistrarProcessor) serves them on
     * the wire (codecutil.CallCodec): name, argument types, result type.
     */
    String[] CALLS = {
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

    List listDevices(Device device);

    ArrayList listAll();

    void addItem(ServiceDescription serviceDescription);

    void addGroup(DeviceCallback deviceCallback);

    void updateItem(ServiceDescription serviceDescription, List list, boolean flag) throws ProtocolException;

    ArrayList listGroups();

    ConnectionInfo findGroup(String id);

    void removeGroup(DeviceCallback deviceCallback);

    ArrayList listDeleted();

    /**
     * Takes the same five values, in the same order and of the same types, as the DeviceInfo
     * constructor.
     */
    DeviceCallback createGroup(String name, String label, int count, short weight, int size);

    void clear();

    ArrayList getItems();

    void removeItems(List list);

    ServiceDescription mergeItem(ServiceDescription serviceDescription, List list) throws ProtocolException;

    ArrayList listByQuery(Query query);

    void deleteGroup(DeviceCallback deviceCallback);

    Device getDevice(String id) throws ProtocolException;

    ArrayList listFromQuery(Query query) throws ProtocolException;

    void saveItem(ServiceDescription serviceDescription, List list) throws ProtocolException;

    ConnectionInfo findItem(String id);

    String readProperty(String key) throws ProtocolException;

    void removeItem(ServiceDescription serviceDescription);

    void removeKey(String key);

    void setEntries(ArrayList arrayList) throws ProtocolException;

    void replaceItem(ServiceDescription serviceDescription, List list);

    void applyBatch(int count, List list, boolean flag) throws ProtocolException;
}
