/*
 * Lists the device-service calls that ServiceClient implements, each as one request and a reply it
 * waits for.
 */
package app.devicedb;

import java.util.List;

import rpc.ProtocolException;

/**
 * Calls a client can make on the device service.
 */
public interface ServiceInterface {


    void registerUserListener(DeviceCallback listener, boolean connectionEstablished);

    /**
     * Methods that return {@link UserInfo UserInfo}
     */
    UserInfo getCurrentUserInfo(boolean unused);

    /**
     * Three methods declare ProtocolException here, though ServiceClient's versions declare none
     * and let such errors through unchecked.
     */
    void remoteServicesFound(Device sender, List<ServiceDescription> services, String sid) throws ProtocolException;

    ServiceDescription getLocalService(String filter);

    void deregisterUserListener(DeviceCallback listener);

    DeviceServices getDeviceServicesBySid(String filter);

    void remoteServicesLost(Device sender, List<ServiceDescription> services, String sid) throws ProtocolException;


    DeviceCallback getDataExporterFor(String sid);

    Device getFullDeviceInfo();

    DeviceServices getDeviceServices();

    DeviceServices exchangeDeviceServices(DeviceServices remoteServices, String sid) throws ProtocolException;

}
