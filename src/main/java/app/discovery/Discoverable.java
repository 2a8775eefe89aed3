package app.discovery;

import app.discovery2.DiscoveryManager2;
import app.transport2.StatusEvent;

/**
 * Contract for transport explorers attached to the discovery manager and registrar; registrar
 * callbacks report getAlias().
 */
public interface Discoverable
{
    String getName();
    String getAlias();
    void attach(DiscoveryManager2 context, RegistrarService svc);

    void onStatusChanged(StatusEvent event);
    void stopSearch();
    void stop();
    void onDisconnected();
    void search();
    void onConnected();
    void reset();
    void refresh();
    void start();
}
