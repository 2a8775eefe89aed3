/*
 * Adapts a platform service to the hooks of DescriptionHolder. Each final override forwards to one
 * simpler method a subclass writes. The description is refreshed from getServiceType in
 * onServerStarting, right before init, so init and everything after it see the current one.
 */
package runtime;

import app.devicedb.ServiceDescription;
import app.server.worker.DescriptionHolder;
import rpc.Processor;
import transport.ChannelProvider;

/**
 * A platform service hosted by a WpServer. The service gives its description, the object its
 * callers reach in this process (getSelf), its processor for remote callers and the callback types
 * it supports; WpServer's hooks call init before the service is registered, start once every
 * listener runs, and stop after the server stopped.
 */
public abstract class BaseService extends DescriptionHolder {
    public abstract ServiceDescription getServiceType();

    public abstract Object getSelf();

    public abstract Processor createProxy();

    /**
     * The default null means the service supports no callback types.
     */
    public Class[] getSupportedTypes() {
        return null;
    }

    public void init() {
    }

    public void start() {
    }

    public void stop() {
    }

    /**
     * The platform's services are also handed to callers in this process as objects ("cache").
     */
    @Override
    public int getStatusCode(ChannelProvider channel) {
        // The "cache" channel gets code 1; every other channel gets what the superclass decides.
        return "cache".equals(channel.getName()) ? 1 : super.getStatusCode(channel);
    }

    @Override
    public final Class[] getSupportedClasses() {
        return getSupportedTypes();
    }

    @Override
    public final Object getSession() {
        return getSelf();
    }

    @Override
    public final Processor getProcessor() {
        // Returns whatever createProxy gives on each call; nothing is cached here.
        return createProxy();
    }

    @Override
    public final void onServerStarting() {
        // Set before init, so init can rely on description.
        this.description = getServiceType();
        init();
    }

    @Override
    public final void onServerStarted() {
        start();
    }

    @Override
    public final void onServerStopped() {
        stop();
    }
}
