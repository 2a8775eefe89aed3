package app.server.worker;

import transport.ChannelProvider;

/**
 * Define default methods for {@link ServiceListener}.
 */
public abstract class DefaultCallbacks implements ServiceListener {
    /**
     * getDescription, getProcessor and getSession have no defaults here, so concrete subclasses
     * must supply them.
     */
    @Override
    public void onServerStarted() {
        // Do nothing
    }

    @Override
    public int getTimeout() {
        return 0;
    }

    @Override
    public void onServerStarting() {
        // Do nothing
    }

    @Override
    public int getStatusCode(ChannelProvider provider) {
        return 3;
    }

    @Override
    public void onServerStopped() {
        // Do nothing
    }
}
