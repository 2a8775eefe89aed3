/*
 * Answers device and service queries from the local device and the runtime registrar, and routes
 * remote found and lost reports to DiscoveryManager2 by resolving an explorer id first. Exchange
 * requests start a SvcExchangeTask on a shared executor and return the local snapshot without
 * waiting for it. Local service lookups scan the registrar's groups by name, while exporter
 * lookups use a lazily created ServiceRegistry map.
 */
package app.discovery;

import runtime.AppRuntime;
import runtime.BaseService;
import app.devicedb.Device;
import app.devicedb.DeviceCallback;
import app.devicedb.DeviceServices;
import app.devicedb.DiscoveryUtils;
import app.devicedb.ServiceDescription;
import app.devicedb.ServiceInterface;
import app.devicedb.UserInfo;
import app.dispatch.MultiHandler;
import logging.Logger2;
import rpc.Processor;
import rpc.ProtocolException;
import tasks.SvcExchangeTask;
import app.concurrent.ExecutorHolder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import android.text.TextUtils;

/**
 * Serves local device and service data and forwards remote found/lost reports to the discovery
 * manager. Discovery start/stop and user listener calls do nothing.
 */
public final class DeviceManagerService extends BaseService implements ServiceInterface {
    /**
     * Receives every deviceFound, onServiceAdded and onServiceLost call made by the remote report
     * methods.
     */
    final public DiscoveryManager2 discoveryManager;

    public DeviceManagerService(final DiscoveryManager2 dm) {
        Logger2.info("DeviceManagerService", "DeviceManagerService instantiating", null);
        discoveryManager = dm;
    }

    @Override
    public Object getSelf() {
        return this;
    }

    @Override
    public UserInfo getCurrentUserInfo(final boolean wait) {
        // Returns null whatever wait is.
        return null;
    }

    @Override
    public Processor createProxy() {
        // A new MultiHandler wrapping this service is created on every call.
        return new MultiHandler(this, 14);
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }

    @Override
    public Device getFullDeviceInfo() {
        return DiscoveryUtils.getLocalDevice();
    }

    @Override
    public DeviceServices getDeviceServices() {
        final Device local = DiscoveryUtils.getLocalDevice();
        final AppRuntime runtime = AppRuntime.getInstance();
        // Builds a new DeviceServices on each call from the local device and the registrar's
        // current groups.
        return new DeviceServices(local, runtime.getRegistrar().listGroups());
    }

    @Override
    public DeviceServices getDeviceServicesBySid(final String sid) {
        // An unknown or empty sid yields a DeviceServices with an empty list rather than null.
        final ArrayList<ServiceDescription> list = new ArrayList<>();
        final ServiceDescription desc = getLocalService(sid);
        if (desc != null) {
            list.add(desc);
        }
        return new DeviceServices(DiscoveryUtils.getLocalDevice(), list);
    }

    @Override
    public ServiceDescription getServiceType() {
        return DiscoveryUtils.createDefaultDescription();
    }

    @Override
    public ServiceDescription getLocalService(final String sid) {
        // Null and empty sids both return null before the registrar is read.
        if (TextUtils.isEmpty(sid)) {
            return null;
        }
        final AppRuntime runtime = AppRuntime.getInstance();
        final ArrayList<ServiceDescription> exporters = (ArrayList<ServiceDescription>) runtime.getRegistrar().listGroups();
        // Linear scan; when names repeat, the first match in registrar order wins.
        for (final ServiceDescription description : exporters) {
            if (sid.equals(description.name)) {
                return description;
            }
        }
        return null;
    }

    @Override
    public void registerUserListener(final DeviceCallback listener, final boolean wait) {
    }

    @Override
    public void deregisterUserListener(final DeviceCallback listener) {
    }

    @Override
    public void remoteServicesFound(final Device device, final List<ServiceDescription> staticDescriptions,
        final String explorerId) throws ProtocolException {

        // All three arguments are checked before any lookup, so a null reaches the caller as
        // ProtocolException and nothing is reported.
        if (staticDescriptions == null || explorerId == null || device == null) {
            throw new ProtocolException("None of the arguments can be null");
        }
        // An empty list is only logged; the device is still reported as found below.
        if (staticDescriptions.isEmpty()) {
            final String description = DiscoveryUtils.describe(device);
            Logger2.debug("DeviceManagerService", "Number of services advertised device :" + description + " is empty", null);
        }
        final Discoverable explorer = DiscoveryManager2.getExplorer(explorerId);
        // An unknown explorer id is logged and dropped without an exception, so the remote caller
        // sees success.
        if (explorer == null) {
            Logger2.error("DeviceManagerService", "Explorer with Id :" + explorerId + ", could not be found", null);
            return;
        }
        // deviceFound runs once before the per-service onServiceAdded calls, even when the list is
        // empty.
        discoveryManager.deviceFound(explorer, device);
        for (final ServiceDescription description : staticDescriptions) {
            discoveryManager.onServiceAdded(explorer, description, device);
        }
    }

    @Override
    public void remoteServicesLost(final Device device, final List<ServiceDescription> staticDescriptions,
        final String explorerId) throws ProtocolException {

        if (staticDescriptions == null || explorerId == null || device == null) {
            throw new ProtocolException("None of the arguments can be null");
        }
        if (staticDescriptions.isEmpty()) {
            final String description = DiscoveryUtils.describe(device);
            Logger2.debug("DeviceManagerService", "Number of services advertised device :" + description + " is 0", null);
        }
        final Discoverable explorer = DiscoveryManager2.getExplorer(explorerId);
        if (explorer == null) {
            Logger2.error("DeviceManagerService", "Explorer with Id :" + explorerId + ", could not be found", null);
            return;
        }
        // No device-level call is made here, so an empty list reaches the manager as nothing at
        // all.
        for (final ServiceDescription description : staticDescriptions) {
            discoveryManager.onServiceLost(explorer, description, device);
        }
    }

    @Override
    public DeviceServices exchangeDeviceServices(final DeviceServices remote, final String explorerId) throws ProtocolException {
        // remote.services is checked for null but may be empty.
        if (remote == null || remote.device == null || remote.services == null) {
            throw new ProtocolException("Illegal Arguments. Device/Services cannot be null :" + remote);
        }
        // The exchange runs asynchronously; the response built below is the local snapshot and
        // does not wait for the remote services to be processed.
        ExecutorHolder.submit("DeviceManagerService_SvcExchng", new SvcExchangeTask(this, remote, explorerId, 10));

        final Device local = DiscoveryUtils.getLocalDevice();
        final AppRuntime runtime = AppRuntime.getInstance();
        return new DeviceServices(local, runtime.getRegistrar().listGroups());
    }

    @Override
    public DeviceCallback getDataExporterFor(final String uri) {
        final Device device = DiscoveryUtils.getLocalDevice();
        // The shared registry is created on first use with argument 0 and reused afterwards.
        if (ServiceRegistry.instance == null) {
            ServiceRegistry.instance = new ServiceRegistry(0);
        }
        final ServiceRegistry registry = ServiceRegistry.instance;
        final HashMap exportersMap = registry.byName;
        Logger2.info("RegistrarStore", "getDataExporterFor :" + uri + ": exporter :" + exportersMap.get(uri), null);
        // A uri with no entry gives a null descriptor, which is still wrapped in a DeviceCallback
        // with the local device.
        final ServiceDescription descriptor = (ServiceDescription) exportersMap.get(uri);
        return new DeviceCallback(descriptor, device);
    }
}
