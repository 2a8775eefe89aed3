/*
 * A queued callback event that, when invoked against a discovery listener, tells it an explorer
 * finished, with variant choosing between the discoverable-complete and search-complete calls; a
 * failed connection to the listener is only logged.
 */
package app.discovery;

import app.devicedb.DiscoveryListener;
import logging.Logger2;
import rpc.ProtocolException;
import app.connection.CallbackEvent;

/**
 * Reports an explorer's alias to the registrar. Variant 0 signals discoverable completion, and any
 * other value signals search completion.
 */
public final class ExplorerCompletionEvent implements CallbackEvent
{
    public final Discoverable explorer;
    public final int variant;

    public ExplorerCompletionEvent(Discoverable explorer, int variant)
    {
        this.variant = variant;
        this.explorer = explorer;
    }

    /**
     * Any nonzero variant, such as 1 or -1, takes the search-complete path; only exactly 0 reaches
     * onDiscoveryComplete.
     */
    public final void deliverName(DiscoveryListener sink) throws ProtocolException
    {
        Discoverable svc = this.explorer;
        int variant = this.variant;
        String name;
        switch (variant)
        {
            case 0:
                // Both branches send the alias, never the name.
                name = svc.getTransport();
                sink.onDiscoveryComplete(name);
                return;
            default:
                name = svc.getTransport();
                sink.onSearchComplete(name);
                return;
        }
    }

    @Override
    public final void invoke(Object sink) throws ProtocolException
    {
        // The sink must be a DiscoveryListener; any other object makes the cast throw
        // ClassCastException before anything is sent.
        deliverName((DiscoveryListener) sink);
    }

    @Override
    public final void connectFail(int errorCode)
    {
        // A failed connection is only logged; the name is not delivered and nothing retries.
        Logger2.error("RegistrarService", "Failed to connect to discoverable complete callback: " + errorCode, null);
    }
}
