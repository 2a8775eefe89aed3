/*
 * Connection target: a Route plus two timeout values. The copy constructor copies all three fields
 * and shares the same Route object.
 */
package transport;

import app.devicedb.Route;

public final class HostSpec {
    public Route host;
    public int connectTimeout;
    public int timeoutMs;

    public HostSpec() {
    }

    public HostSpec(HostSpec cfg) {
        super();
        this.host = cfg.host;
        this.connectTimeout = cfg.connectTimeout;
        this.timeoutMs = cfg.timeoutMs;
    }
}
