package app.server.worker;

import app.devicedb.ServiceDescription;
import rpc.Processor;
import transport.ChannelProvider;

/**
 * DefaultCallbacks provides defaults for everything except getDescription, getProcessor and
 * getSession.
 */
public interface ServiceListener {
    void onServerStarted();

    int getTimeout();

    void onServerStarting();

    ServiceDescription getDescription();

    int getStatusCode(ChannelProvider channel);

    void onServerStopped();

    Processor getProcessor();

    Object getSession();
}
