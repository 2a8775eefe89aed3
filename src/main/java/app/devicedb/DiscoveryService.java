package app.devicedb;

import java.util.HashMap;

import app.filter.FilterMatcher;

/**
 * The endpoint discovery service ("amzn.endpoint"): a callback subscribes to the services that
 * match a filter (a map of filter names to values), asks for a fresh search, or unsubscribes.
 */
public interface DiscoveryService {
    void subscribe(HashMap filter, DeviceCallback callback);

    boolean refreshSearch(HashMap filter, DeviceCallback callback);

    void unsubscribe(FilterMatcher filter, DeviceCallback callback);
}
