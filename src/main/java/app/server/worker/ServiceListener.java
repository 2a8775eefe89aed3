package app.server.worker;

import app.devicedb.ServiceDescription;
import rpc.Processor;
import transport.ChannelProvider;

/**
 * DefaultCallbacks provides defaults for everything except getDescription, getTransport and
 * getSession.
 */
public interface ServiceListener {
    void onConnected();

    int getPriority();

    void onClosed();

    ServiceDescription getDescription();

    int getStatusCode(ChannelProvider channel);

    void onInterrupted();

    Processor getProcessor();

    Object getSession();
}
