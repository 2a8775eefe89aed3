/*
 * Holds a fixed id and a transport string for an explorer, and after attach, stop reports all of
 * the explorer's devices lost through ExplorerReports. A network event that reports a disconnect
 * triggers stop, while a connected event does nothing. TRANSPORT_ALIASES maps two transport names
 * to alias strings.
 */
package app.discovery;

import app.devicedb.DeviceStore;
import events.NetworkEvent;
import discovery.DiscoveryHandle;

import java.util.HashMap;

public final class ServiceTransport extends BaseExplorerAdapter
{
    public static final HashMap TRANSPORT_ALIASES = new HashMap();
    public final String name;
    public final String alias;

    public DiscoveryHandle context;
    public DeviceStore registrarSession;

    static
    {
        TRANSPORT_ALIASES.put("inet", "icinet");
        // note: "cloud" is used for the ictcomm alias, not "ictcomm"
        TRANSPORT_ALIASES.put("cloud", "ictcomm");
    }

    public ServiceTransport(String name, String alias)
    {
        this.name = name;
        this.alias = alias;
    }

    @Override
    public final String getId()
    {
        return this.name;
    }

    @Override
    public final String getTransport()
    {
        return this.alias;
    }

    @Override
    public final void attach(DiscoveryManager2 context, RegistrarService registrar)
    {
        // stop passes both of these fields on, so attach has to come first.
        this.context = context;
        this.registrarSession = registrar;
    }

    @Override
    public final void onNetworkChanged(NetworkEvent event)
    {
        boolean success = event.connected;
        if (!success) {
            stop();
        }
    }

    @Override
    public final void stop()
    {
        DiscoveryHandle ctx = this.context;
        DeviceStore session = this.registrarSession;
        ExplorerReports.reportAllLost(this, ctx, session);
    }
}
