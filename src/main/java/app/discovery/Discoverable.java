package app.discovery;

import events.NetworkEvent;

/**
 * Contract for transport explorers attached to the discovery manager and registrar; registrar
 * callbacks report getTransport().
 */
public interface Discoverable
{
    String getId();
    String getTransport();
    void attach(DiscoveryManager2 context, RegistrarService svc);

    void onNetworkChanged(NetworkEvent event);
    void stopSearch();
    void stop();
    void disableDiscoverable();
    void search();
    void enableDiscoverable();
    void clearDevices();
    void refreshRecords();
    void publishRecord();
}
