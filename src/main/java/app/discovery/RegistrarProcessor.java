/*
 * Serves remote calls to the registrar: process hands each incoming request to CallCodec.serve
 * with DeviceStore.CALLS and this object as the target, and invoke maps a call name and its
 * argument array onto the matching registrar method. Methods without a result return null.
 */
package app.discovery;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.devicedb.Device;
import app.devicedb.DeviceCallback;
import app.devicedb.DeviceStore;
import app.devicedb.Query;
import app.devicedb.ServiceDescription;
import codecutil.CallCodec;
import protocol.Protocol;
import rpc.ProtocolException;
import rpc.Processor;

/**
 * The registrar's processor (built with kind 14): it serves the registrar (a RegistrarService,
 * which is app.devicedb.DeviceStore) to remote callers, its calls as DeviceStore.CALLS lists them.
 * Within the process the registrar is also reached as an object through the "cache" channel.
 */
public final class RegistrarProcessor implements Processor, CallCodec.Target {
    public final Object target;
    public final int kind;

    public RegistrarProcessor(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final boolean process(Protocol in, Protocol out) throws IOException, ProtocolException {
        return CallCodec.serve(in, out, DeviceStore.CALLS, this);
    }

    @Override
    public final Object invoke(String name, Object[] a) throws ProtocolException {
        // The cast runs on every call, so a target that is not a DeviceStore fails here with
        // ClassCastException on the first call, not at construction.
        DeviceStore registrar = (DeviceStore) this.target;
        switch (name) {
            case "listDevices":
                // Arguments are taken by position from a, each cast to the type the registrar
                // method declares; a missing argument throws ArrayIndexOutOfBoundsException and a
                // wrong type throws ClassCastException.
                return registrar.listDevices((Device) a[0]);
            case "listAll":
                return registrar.listAll();
            case "addItem":
                registrar.addItem((ServiceDescription) a[0]);
                return null;
            case "addGroup":
                registrar.addGroup((DeviceCallback) a[0]);
                return null;
            case "updateItem":
                // updateItem takes a service, a list and a flag; PlayerRegistry.start calls it
                // with null, null, false to ask every explorer to search.
                registrar.updateItem((ServiceDescription) a[0], (List) a[1], (Boolean) a[2]);
                return null;
            case "listGroups":
                return registrar.listGroups();
            case "findGroup":
                return registrar.findGroup((String) a[0]);
            case "removeGroup":
                registrar.removeGroup((DeviceCallback) a[0]);
                return null;
            case "listDeleted":
                return registrar.listDeleted();
            case "createGroup":
                // createGroup takes five arguments in this order: two strings, an Integer, a Short
                // and an Integer; a boxed argument that arrives as a different numeric type, such
                // as an Integer in the Short's place, fails the cast.
                return registrar.createGroup((String) a[0], (String) a[1], (Integer) a[2], (Short) a[3], (Integer) a[4]);
            case "clear":
                registrar.clear();
                return null;
            case "getItems":
                return registrar.getItems();
            case "removeItems":
                registrar.removeItems((List) a[0]);
                return null;
            case "mergeItem":
                return registrar.mergeItem((ServiceDescription) a[0], (List) a[1]);
            case "listByQuery":
                return registrar.listByQuery((Query) a[0]);
            case "deleteGroup":
                registrar.deleteGroup((DeviceCallback) a[0]);
                return null;
            case "getDevice":
                return registrar.getDevice((String) a[0]);
            case "listFromQuery":
                return registrar.listFromQuery((Query) a[0]);
            case "saveItem":
                registrar.saveItem((ServiceDescription) a[0], (List) a[1]);
                return null;
            case "findItem":
                return registrar.findItem((String) a[0]);
            case "readProperty":
                return registrar.readProperty((String) a[0]);
            case "removeItem":
                registrar.removeItem((ServiceDescription) a[0]);
                return null;
            case "removeKey":
                registrar.removeKey((String) a[0]);
                return null;
            case "setEntries":
                registrar.setEntries((ArrayList) a[0]);
                return null;
            case "replaceItem":
                registrar.replaceItem((ServiceDescription) a[0], (List) a[1]);
                return null;
            default:
                // Every name not matched above lands here, not only applyBatch, so a name added to
                // DeviceStore.CALLS without its own case goes to applyBatch, with its arguments
                // cast to an Integer, a List and a Boolean.
                registrar.applyBatch((Integer) a[0], (List) a[1], (Boolean) a[2]);
                return null;
        }
    }
}
