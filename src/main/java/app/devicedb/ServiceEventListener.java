/*
 * Compares and merges device routes for the registrar: sameRoute judges whether two routes reach
 * the same network, and mergeRoutes brings one channel's route from an updated device record onto
 * the stored one, reporting whether anything changed.
 */
package app.devicedb;

import java.util.Map;
import java.util.Objects;

/**
 * The registrar's callback type, under which its listeners are kept, and the route helpers the
 * device records use.
 */
public interface ServiceEventListener {
    /**
     * Two routes lead to the same network when they name the same addresses; ports do not count.
     * Two nulls are the same, one null is not.
     */
    static boolean sameRoute(Route a, Route b) {
        if (a == null || b == null) {
            return a == b;
        }
        return Objects.equals(a.ipv4, b.ipv4) && Objects.equals(a.ipv6, b.ipv6);
    }

    /**
     * Copies updated's route on channel onto target and tells whether target changed. A device
     * with no route there leaves target as it is.
     */
    static boolean mergeRoutes(Device target, Device updated, String channel) {
        Map routes = updated.routes;
        Route route = routes == null ? null : (Route) routes.get(channel);
        if (route == null) {
            return false;
        }
        Route old = target.routes == null ? null : (Route) target.routes.get(channel);
        // A route equal to the stored one returns false without writing, so callers can tell a
        // real change from a repeat.
        if (route.equals(old)) {
            return false;
        }
        target.putRoute(new Route(route), channel);
        return true;
    }
}
