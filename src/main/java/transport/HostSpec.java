package transport;

import app.devicedb.Route;

public final class HostSpec {
    public Route host;
    public int port;
    public int timeoutMs;

    /**
     * Copy constructor; the Route is shared with cfg, not copied.
     */
    public HostSpec(HostSpec cfg) {
        super();
        this.host = cfg.host;
        this.port = cfg.port;
        this.timeoutMs = cfg.timeoutMs;
    }
}
