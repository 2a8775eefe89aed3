/*
 * A Runnable that carries one resolve request to whichever thread runs it. Only type and name are
 * sent to JmDNS; protocol and kind are stored but never read here.
 */
package jobs;

import app.jmdns.JmdnsDiscoveryManager;
import app.jmdns.JmdnsManager;
import logging.Logger2;

/**
 * Asks JmDNS to resolve one service instance; the answer comes to the service listener.
 */
public final class ResolveTask implements Runnable {
    public final JmdnsManager manager;
    public final String type;
    public final String name;
    public final String protocol;
    public final int kind;

    public ResolveTask(JmdnsManager manager, String type, String name, String protocol, int kind) {
        this.manager = manager;
        this.type = type;
        this.name = name;
        this.protocol = protocol;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // A stopped manager gets no request: the task logs an error and returns.
        if (!this.manager.running) {
            Logger2.error("JmdnsManager", "Out of Order resolve call. This should not happen", null);
            return;
        }
        JmdnsDiscoveryManager discovery = this.manager.discovery;
        // requestServiceInfo returns without waiting for the answer.
        discovery.jmdns.requestServiceInfo(this.type, this.name);
    }
}
