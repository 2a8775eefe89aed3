/*
 * Declares the calls and the CALLS table for them. CALLS holds name, argument-types and
 * result-type triples, and each triple must stay in step with the matching method signature below.
 */
package app.devicedb;

import java.util.HashMap;

import app.filter.FilterMatcher;

/**
 * The endpoint discovery service ("amzn.endpoint"): a callback subscribes to the services that
 * match a filter (a map of filter names to values), asks for a fresh search, or unsubscribes.
 */
public interface DiscoveryService {
    /**
     * The calls as the service's processor (app.proxy.DiscoveryServiceProcessor, kind 17) serves
     * them on the wire (codecutil.CallCodec): name, argument types, result type.
     */
    String[] CALLS = {
            "subscribe", "MC", "",
            "refreshSearch", "MC", "b",
            "unsubscribe", "FC", "",
    };

    void subscribe(HashMap filter, DeviceCallback callback);

    boolean refreshSearch(HashMap filter, DeviceCallback callback);

    /**
     * Unlike subscribe and refreshSearch, this takes a FilterMatcher rather than a raw filter map.
     */
    void unsubscribe(FilterMatcher filter, DeviceCallback callback);
}
