package app.server.worker;

import transport.ChannelProvider;

/**
 * Define default methods for {@link ServiceListener}.
 */
public abstract class DefaultCallbacks implements ServiceListener {
    /**
     * getDescription, getTransport and getSession have no defaults here, so concrete subclasses
     * must supply them.
     */
    @Override
    public void onConnected() {
        // Do nothing
    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public void onClosed() {
        // Do nothing
    }

    @Override
    public int getStatusCode(ChannelProvider provider) {
        return 3;
    }

    @Override
    public void onInterrupted() {
        // Do nothing
    }
}
