/*
 * Holds two hash maps, one keyed by name and one by id, plus a static instance slot; both
 * constructor branches build the same empty maps.
 */
package app.discovery;

import java.util.HashMap;

public final class ServiceRegistry {
    public final HashMap byName;
    public final HashMap byId;
    public static ServiceRegistry instance;

    public ServiceRegistry(int kind) {
        if (kind != 1) {
            this.byName = new HashMap();
            this.byId = new HashMap();
        } else {
            this.byName = new HashMap();
            this.byId = new HashMap();
        }
    }
}
