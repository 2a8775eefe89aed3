/*
 * Holds channel options in one of two forms. The default constructor makes an empty mutable map.
 * The other makes a read-only copy of a registry's callbacks, so later registry changes don't show
 * through.
 */
package transport;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import app.server.worker.DeviceCallbackRegistry;

public final class ChannelConfig {
    public final Map options;

    public ChannelConfig() {
        super();
        this.options = new HashMap();
    }

    public ChannelConfig(DeviceCallbackRegistry cfg) {
        super();
        this.options = Collections.unmodifiableMap(new HashMap(cfg.callbacks));
    }
}
