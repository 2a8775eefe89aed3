/*
 * Callback methods only. The channel argument names where a change or the end of discovery was
 * seen, and onSearchComplete hands back the criteria the search ran with.
 */
package app.devicedb;

/**
 * Receives the registrar's callbacks for a discovery search: a service found or lost on a device
 * (with the channel it was seen on), and the end of the search and of discovery.
 */
public interface DiscoveryListener {
    void onServiceAdded(Device device, ServiceDescription service, String channel);

    void onServiceRemoved(Device device, ServiceDescription service, String channel);

    void onSearchComplete(String searchCriteria);

    void onDiscoveryComplete(String channel);
}
