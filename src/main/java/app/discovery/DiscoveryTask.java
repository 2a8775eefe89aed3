/*
 * Runs one of three actions chosen by kind, and the payload must be of the type that kind expects
 * or the cast fails. Kind 0 asks an EndpointDiscoveryService's registrar for an update using the
 * inverted flag. Kind 1 has a RegistrarService announce its discovery records. Any other kind
 * stores flag as a ConnectivityMonitor's connected state and notifies its listener only when the
 * value changes.
 */
package app.discovery;

import app.connectivity.StateListener;
import logging.Logger2;
import app.monitor.MonitorOwner;
import rpc.ProtocolException;
import app.support.ThreadChecks;

public final class DiscoveryTask implements Runnable
{
    public final int kind;
    public final Object payload;
    public final boolean flag;

    public DiscoveryTask(int kind, Object payload, boolean flag)
    {
        this.kind = kind;
        this.payload = payload;
        this.flag = flag;
    }

    @Override
    public final void run()
    {
        int kind = this.kind;
        boolean flag = this.flag;
        Object payload = this.payload;
        switch (kind)
        {
        case 0:
            try
            {
                EndpointDiscoveryService service = (EndpointDiscoveryService)payload;
                RegistrarService svc = service.registrar;
                // !flag is passed, so the true submitted by startAnySearchIfNeeded arrives as
                // false. A ProtocolException is logged rather than rethrown.
                svc.updateItem(null, null, !flag);
            }
            catch (ProtocolException e)
            {
                Logger2.error("EndpointDiscoveryService", "Exception in making specific searches", e);
            }
            break;

        case 1:
            RegistrarService registrar = (RegistrarService)payload;
            registrar.announceDiscoveryRecords(flag);
            break;

        default:
            MonitorOwner owner = (MonitorOwner)payload;
            // getClass makes a null payload fail with NullPointerException before the thread
            // check.
            owner.getClass();
            ThreadChecks.check();
            ConnectivityMonitor monitor = (ConnectivityMonitor)owner.target;
            boolean connected = monitor.connected;
            monitor.connected = flag;
            // Comparing old and new values suppresses repeat notifications when the state did not
            // change.
            if (connected != flag)
            {
                StateListener listener = (StateListener)monitor.data;
                listener.onStateChanged(flag);
            }
            break;
        }
    }
}
