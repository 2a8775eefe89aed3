/*
 * Keeps subscriptions of device callbacks per filter, works out which registered devices offer the
 * filter's service over acceptable channels, and pushes those result lists to the callbacks.
 * subscribe and refreshSearch take the discovery manager's lock and then listenerStore's lock,
 * start any-account and timed searches, and then compute and publish results. publishUpdate stores
 * each filter's latest list in the ConcurrentMap at listenerStore.n, and updateCachedServices
 * later merges device changes into that list and republishes it. activeSearchIds and
 * pendingRefreshes, both guarded by activeSearchIds' monitor, track running explorer searches so
 * onSearchComplete can send REFRESH_COMPLETE.
 */
package app.discovery;

import app.callbacks.SearchTimeoutTask;
import app.devicedb.Device;
import app.devicedb.DeviceCallback;
import app.devicedb.DeviceServices;
import app.devicedb.DiscoveryService;
import app.devicedb.DiscoveryUtils;
import app.devicedb.ServiceDescription;
import app.devicedb.ServiceEndpointData;
import app.filter.FilterMatcher;
import logging.Logger2;
import app.protocol.TransportExplorers;
import app.proxy.DiscoveryServiceProcessor;
import rpc.Processor;
import rpc.ProtocolException;
import runtime.BaseService;
import app.concurrent.ExecutorHolder;
import app.util.AppHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.RejectedExecutionException;
import android.text.TextUtils;

public final class EndpointDiscoveryService extends BaseService
        implements DiscoveryService
{
    public static final ServiceDescription SERVICE_TYPE;
    public static final AppHelper SERVICE_CACHE;
    public static final int SEARCH_INTERVAL_MS;
    /**
     * Explorer ids with a search still running, each added at most once by startTimedSearch. Its
     * monitor also guards pendingRefreshes.
     */
    public final ArrayList activeSearchIds;
    /**
     * RefreshRequest entries waiting for every explorer in their activeExplorerIds to finish.
     */
    public final ArrayList pendingRefreshes;
    public final RegistrarService registrar;
    public final android.support.v4.media.session.v_2 callbackCache;
    public final android.support.v4.media.session.n_2 listenerStore;
    /**
     * Replaced on each scheduleSearch call; the earlier timer is cancelled first, so one timer
     * stays live.
     */
    public Timer searchTimer;
    /**
     * The local device, which filterDevice compares against candidates when a filter requires the
     * same account or household.
     */
    public Device currentDevice;

    static
    {
        SERVICE_TYPE = new ServiceDescription("amzn.endpoint", 3, (short) 1);
        // The search timeout is 60000 ms, one minute.
        SEARCH_INTERVAL_MS = 60000;
        SERVICE_CACHE = new AppHelper(18);
    }

    public EndpointDiscoveryService(RegistrarService registrar,
                                    android.support.v4.media.session.v_2 callbackCache)
    {
        this.activeSearchIds = new ArrayList();
        this.pendingRefreshes = new ArrayList();
        searchTimer = null;
        this.registrar = registrar;
        this.callbackCache = callbackCache;
        this.listenerStore = new android.support.v4.media.session.n_2(17, null);
    }

    public static void scheduleSearch(EndpointDiscoveryService svc)
    {
        // Cancelling the earlier timer drops its pending task, so only the latest
        // SearchTimeoutTask runs, once, 60000 ms after this call.
        Timer prior = svc.searchTimer;
        if (prior != null)
        {
            prior.cancel();
        }

        svc.searchTimer = new Timer("ServiceDiscoveryTimer");
        Timer timer = svc.searchTimer;

        SearchTimeoutTask task = new SearchTimeoutTask(svc);
        int interval = SEARCH_INTERVAL_MS;
        timer.schedule(task, interval);

        Object[] args = new Object[] { interval };
        Logger2.debug("EndpointDiscoveryService", String.format("scheduled search complete, %d", args), null);
    }

    /**
     * Removes and returns the first endpoint whose device uuid equals uuid, or null if none
     * matches; later duplicates stay. For example, [A, B, A] with A's uuid returns the first A and
     * leaves [B, A]. uuid must be non-null because equals is called on it.
     */
    public static ServiceEndpointData removeMatchingService(String uuid, ArrayList endpoints)
    {
        int n = endpoints.size();
        int i = 0;
        while (i < n)
        {
            ServiceEndpointData data = (ServiceEndpointData) endpoints.get(i);
            Device device = data.device;
            String existingUuid = device.uuid;
            boolean matches = uuid.equals(existingUuid);
            if (matches)
            {
                return (ServiceEndpointData) endpoints.remove(i);
            }
            i++;
        }
        return null;
    }

    @Override
    public final Object getSelf()
    {
        return this;
    }

    @Override
    public final Class[] getSupportedTypes()
    {
        return new Class[] { DiscoveryUtils.class };
    }

    @Override
    public final ServiceDescription getServiceType()
    {
        return SERVICE_TYPE;
    }

    public final void addListener(DeviceCallback callback)
    {
        // An IllegalArgumentException from the cache is logged as a warning with the callback's
        // description and reason and is not rethrown, so subscribe carries on.
        try
        {
            android.support.v4.media.session.v_2 cache = this.callbackCache;
            Class cls = DiscoveryUtils.class;
            AppHelper listenerEntry = SERVICE_CACHE;
            cache.k(callback, listenerEntry, cls);
        }
        catch (IllegalArgumentException e)
        {
            StringBuilder sb = new StringBuilder("Illegal add listener argument: ");
            String tag = DiscoveryUtils.describeCallback(callback);
            sb.append(tag);
            sb.append(" Reason:");
            String msg = e.getMessage();
            sb.append(msg);

            Logger2.warning("EndpointDiscoveryService", sb.toString(), null);
        }
    }

    public final void subscribe(HashMap rawFilterParams, DeviceCallback callback)
    {
        // Both arguments are checked before any lock is taken.
        if (rawFilterParams == null)
        {
            throw new IllegalArgumentException("filter cannot be null.");
        }
        else if (callback == null)
        {
            throw new IllegalArgumentException("callback cannot be null.");
        }
        else
        {
            RegistrarService svc = this.registrar;
            DiscoveryManager2 manager = (DiscoveryManager2) svc.discoveryManager.delegate;
            // Locks are taken as the manager's lock and then listenerStore, the same order
            // refreshSearch uses; unsubscribe and updateCachedServices take only the store lock.
            synchronized (manager.lock)
            {
                android.support.v4.media.session.n_2 store = this.listenerStore;
                synchronized (store)
                {
                    FilterMatcher filter = new FilterMatcher(rawFilterParams);
                    List callbacks = listenerStore.v(filter);
                    boolean contains = callbacks.contains(callback);
                    // A pair that is already subscribed is not added again, but the searches are
                    // still restarted and results are republished.
                    if (!contains)
                    {
                        addListener(callback);
                        listenerStore.s(filter, callback);
                    }
                    startAnySearchIfNeeded(filter);
                    startTimedSearch(filter, callback);

                    List initialServices = findServicesForFilter(filter);
                    // The initial list goes to every callback of this filter, not just the new
                    // one.
                    publishUpdate(filter, initialServices);
                }
            }
        }
    }

    public final void publishUpdate(FilterMatcher filter, List services)
    {
        android.support.v4.media.session.n_2 store = this.listenerStore;
        ConcurrentMap map = (ConcurrentMap) store.n;
        // Stored before notifying because updateCachedServices uses this cached list as its
        // starting point.
        map.put(filter, services);
        List callbacks = listenerStore.v(filter);
        // With no callbacks, the list above stays cached and only a warning is logged.
        if (callbacks.isEmpty())
        {
            Object[] args = new Object[] { filter };
            Logger2.warning("EndpointDiscoveryService", String.format("There is no callback for filter:%s", args), null);
            return;
        }
        else
        {
            Object[] args = new Object[] { filter, callbacks.size() };
            Logger2.debug("EndpointDiscoveryService", String.format("Listener count for %s is %d", args), null);

            // Every callback for the filter receives the same list with reason SERVICE_UPDATE.
            Iterator it = callbacks.iterator();
            while (it.hasNext())
            {
                DeviceCallback cb = (DeviceCallback) it.next();
                UpdateReason reason = UpdateReason.SERVICE_UPDATE;
                notifyCallback(cb, filter, reason, services);
            }
            return;
        }
    }

    public final boolean refreshSearch(HashMap rawFilterParams, DeviceCallback callback)
    {
        Object[] args1 = new Object[] { rawFilterParams };
        Logger2.info("EndpointDiscoveryService", String.format("refresh: %s", args1), null);
        if (rawFilterParams == null)
        {
            throw new IllegalArgumentException("filter cannot be null.");
        }
        else if (callback == null)
        {
            throw new IllegalArgumentException("callback cannot be null.");
        }
        else
        {
            FilterMatcher filter = new FilterMatcher(rawFilterParams);
            // Only proximity (timed) filters can be refreshed; any other filter returns false
            // before any lock is taken.
            boolean active = filter.isProximity();
            if (!active)
            {
                Logger2.debug("EndpointDiscoveryService", "Skip refresh. Not a timed search", null);
                return false;
            }
            else
            {
                RegistrarService svc = this.registrar;
                DiscoveryManager2 manager = (DiscoveryManager2) svc.discoveryManager.delegate;
                synchronized (manager.lock)
                {
                    android.support.v4.media.session.n_2 store = this.listenerStore;
                    synchronized (store)
                    {
                        List callbacks = listenerStore.v(filter);
                        boolean known = callbacks.contains(callback);
                        // The callback must already be subscribed to this exact filter; otherwise
                        // nothing is restarted.
                        if (!known)
                        {
                            Logger2.debug("EndpointDiscoveryService", "Skip refresh. Do not know the filter/callback", null);
                            return false;
                        }
                        else
                        {
                            ConcurrentMap map = (ConcurrentMap) listenerStore.n;
                            // The cached list is dropped, and publishUpdate below rebuilds it from
                            // a fresh registry query.
                            map.remove(filter);
                            startTimedSearch(filter, callback);
                            List services = findServicesForFilter(filter);
                            publishUpdate(filter, services);
                            return true;
                        }
                    }
                }
            }
        }
    }

    public final void onSearchComplete(String completedSearchId)
    {
        ArrayList completedRefreshes = new ArrayList();
        synchronized (activeSearchIds)
        {
            // A null id means every explorer has finished and clears every pending request's set.
            // A non-null id has an effect only if it was still in activeSearchIds.
            if (completedSearchId == null || activeSearchIds.remove(completedSearchId))
            {
                Object[] args = new Object[] { completedSearchId, activeSearchIds };
                Logger2.debug("EndpointDiscoveryService", String.format("searchComplete with %s, refreshingExplorerIds is now: %s", args), null);

                Iterator it = pendingRefreshes.iterator();
                while (it.hasNext())
                {
                    RefreshRequest req = (RefreshRequest) it.next();
                    if (completedSearchId == null)
                    {
                        req.activeExplorerIds.clear();
                    }
                    else
                    {
                        req.activeExplorerIds.remove(completedSearchId);
                    }

                    Object[] args2 = new Object[] { req.activeExplorerIds, req.filter };
                    Logger2.debug("EndpointDiscoveryService", String.format("updated activeExplorerIds to %s for filter %s", args2), null);

                    // A request leaves pendingRefreshes once its set is empty. For example, a
                    // request waiting on [a, b] keeps [b] after a completes and is collected when
                    // b completes.
                    if (req.activeExplorerIds.isEmpty())
                    {
                        completedRefreshes.add(req);
                        it.remove();
                    }
                }
            }
        }

        // Callbacks are notified after the activeSearchIds lock is released, with REFRESH_COMPLETE
        // and a null service list.
        Iterator it2 = completedRefreshes.iterator();
        while (it2.hasNext())
        {
            RefreshRequest req = (RefreshRequest) it2.next();
            DeviceCallback cb = req.callback;
            UpdateReason reason = UpdateReason.REFRESH_COMPLETE;
            notifyCallback(cb, req.filter, reason, null);
        }
    }

    public final void unsubscribe(FilterMatcher filter, DeviceCallback callback)
    {
        if (callback == null)
        {
            throw new IllegalArgumentException("callback cannot be null.");
        }
        else
        {
            android.support.v4.media.session.n_2 store = this.listenerStore;
            synchronized (store)
            {
                // After the pair is removed from the store, the callback is passed to
                // callbackCache's M only if no other filter's callback list still contains it.
                listenerStore.D(filter, callback);
                ConcurrentMap map = (ConcurrentMap) listenerStore.k;
                Iterator it = map.values().iterator();
                while (true)
                {
                    boolean found = false;
                    // found stays false only when none of the remaining filters lists the
                    // callback.
                    while (it.hasNext())
                    {
                        List listeners = (List) it.next();
                        boolean contains = listeners.contains(callback);
                        if (contains)
                        {
                            found = true;
                        }
                    }

                    if (!found)
                    {
                        try
                        {
                            android.support.v4.media.session.v_2 cache = this.callbackCache;
                            cache.M(callback);
                        }
                        catch (IllegalArgumentException e)
                        {
                            StringBuilder sb = new StringBuilder("Illegal remove listener argument: ");
                            String tag = DiscoveryUtils.describeCallback(callback);
                            sb.append(tag);
                            sb.append(" Reason:");
                            String msg = e.getMessage();
                            sb.append(msg);

                            Logger2.warning("EndpointDiscoveryService", sb.toString(), null);
                        }
                    }
                    break;
                }
            }
        }

        // Pending refreshes for the same filter whose callback matches are then discarded, so no
        // REFRESH_COMPLETE reaches an unsubscribed callback.
        synchronized (activeSearchIds)
        {
            Iterator it = pendingRefreshes.iterator();
            while (it.hasNext())
            {
                RefreshRequest req = (RefreshRequest) it.next();
                FilterMatcher reqFilter = req.filter;
                boolean filterMatch = reqFilter.equals(filter);
                if (filterMatch)
                {
                    DeviceCallback cb = req.callback;
                    boolean cbMatch = callback.matches(cb);
                    if (cbMatch)
                    {
                        it.remove();
                    }
                }
            }
        }
    }

    public final void startTimedSearch(FilterMatcher filter, DeviceCallback callback)
    {
        boolean isProximity = filter.isProximity();
        List activeTransports = filter.getActiveTransports();

        Object[] args3 = new Object[] { filter, isProximity, activeTransports };
        Logger2.debug("EndpointDiscoveryService", String.format("turn on timed search, filter: %s, isTimedSearch %b, activeTransports %s", args3), null);

        // Returns early only when the filter is neither proximity nor has active transports; a
        // proximity filter with no transports still submits a task with an empty id list.
        if (!isProximity && activeTransports.isEmpty())
        {
            return;
        }
        else
        {
            List searchTasks = Collections.emptyList();
            if (activeTransports != null && !activeTransports.isEmpty())
            {
                int size = activeTransports.size();
                searchTasks = new ArrayList(size);
                Iterator it = activeTransports.iterator();
                while (it.hasNext())
                {
                    String t = (String) it.next();
                    // Each transport string is mapped to an explorer id. For example, two
                    // transports yield two ids.
                    String proto = TransportExplorers.explorerIdFor(t);
                    searchTasks.add(proto);
                }
            }

            // The copy is a mutable ArrayList even when searchTasks is the immutable empty list.
            ArrayList activeTasks = new ArrayList(searchTasks);
            synchronized (activeSearchIds)
            {
                Iterator it2 = activeTasks.iterator();
                while (it2.hasNext())
                {
                    String taskId = (String) it2.next();
                    boolean contains = activeSearchIds.contains(taskId);
                    // An id already running is not added twice, so one onSearchComplete call
                    // removes it.
                    if (!contains)
                    {
                        activeSearchIds.add(taskId);
                    }
                }
            }
            ExecutorHolder.submit("EndpointDiscoveryService_tmdOn", new CallbackConnectionTask(this, callback, filter, activeTasks));
            return;
        }
    }

    public final void startAnySearchIfNeeded(FilterMatcher filter)
    {
        String channelsRaw = (String) filter.params.get("Channels");
        List channels = FilterMatcher.splitChannels(channelsRaw);
        Object[] args = new Object[] { channels };
        Logger2.debug("FilterMatcher", String.format("isActiveSearchOnly gets channels: %s", args), null);
        boolean channelsOnly = false;

        // When the filter names channels and none of them is in EXCLUDED_TRANSPORTS, removeAll
        // returns false and the any-account search is skipped. When any named channel is excluded,
        // or none is named, the method goes on.
        if (channels != null && !channels.isEmpty())
        {
            boolean removedAny = channels.removeAll(FilterMatcher.EXCLUDED_TRANSPORTS);
            channelsOnly = !removedAny;
        }

        if (channelsOnly)
        {
            Object[] args2 = new Object[] { filter };
            Logger2.debug("EndpointDiscoveryService", String.format("skip passive all account search: %s", args2), null);
            return;
        }
        boolean anyAccount = false;
        android.support.v4.media.session.n_2 store = this.listenerStore;
        synchronized (store)
        {
            ConcurrentMap map = (ConcurrentMap) listenerStore.k;
            Iterator it = map.keySet().iterator();
            while (it.hasNext())
            {
                FilterMatcher f = (FilterMatcher) it.next();
                boolean same = f.sameAccount;
                // Stops at the first subscribed filter whose sameAccount is false; only then is
                // DiscoveryTask kind 0 submitted with flag true.
                if (!same)
                {
                    anyAccount = true;
                    break;
                }
            }
        }

        boolean value = anyAccount;
        Object[] args3 = new Object[] { value };
        Logger2.debug("EndpointDiscoveryService", String.format("turnOnAnyAccountSearch, any account: %b", args3), null);

        if (value)
        {
            ExecutorHolder.submit("EndpointDiscoveryService_acctOn",
                    new DiscoveryTask(0, this, true));
        }
    }

    public final void notifyCallback(DeviceCallback callback, FilterMatcher filter,
                                UpdateReason updateReason, List services)
    {
        // getClass makes a null callback fail with NullPointerException before any work.
        callback.getClass();
        // The work is done on a copy, so swapping in the registrar's current device record does
        // not touch the subscribed callback. When no record is found by uuid, the old device is
        // kept and only a debug line is logged.
        DeviceCallback cbClone = new DeviceCallback(callback);

        Device cur = cbClone.device;
        String uuid = cur.uuid;

        Device resolved = DiscoveryUtils.findDevice(uuid);
        if (resolved == null)
        {
            StringBuilder sb = new StringBuilder("Cannot refresh device ");
            String name = DiscoveryUtils.describe(cbClone.device);
            sb.append(name);
            sb.append(" as it is not present in Registrar.");
            String logMsg = sb.toString();
            Logger2.debug("WhisperLinkUtil", logMsg, null);
        }
        else
        {
            cbClone.device = resolved;
        }

        androidx.appcompat.widget.v_2 handler = new androidx.appcompat.widget.v_2(this, updateReason, cbClone, filter, services, callback);

        android.support.v4.media.session.v_2 cache = this.callbackCache;
        CallbackConnectionCache connCache = cache.t(cbClone);

        // status 1 means the task was queued; 2 means the executor rejected it (a warning is
        // logged and the subscription is kept); 3 means no connection cache exists for the clone,
        // and the original callback is unsubscribed from this filter.
        int status;
        if (connCache != null)
        {
            try
            {
                CallbackConnectionTask task = new CallbackConnectionTask(cache, cbClone, handler, connCache, 0);
                connCache.executor.execute(task);
                status = 1;
            }
            catch (RejectedExecutionException ex)
            {
                Object[] rejectedArgs = new Object[] { ex.getMessage() };
                Logger2.info("CallbackConnectionCache", "couldn't invoke callback on executor. reason: " + rejectedArgs[0], null);
                status = 2;
            }
        }
        else
        {
            StringBuilder sb = new StringBuilder("No callback data found when trying to invoke callback: ");
            String name = DiscoveryUtils.describeCallback(cbClone);
            sb.append(name);
            Logger2.info("CallbackConnectionCache", sb.toString(), null);
            status = 3;
        }

        if (status == 3)
        {
            // The original callback object is used because that is the object subscribe stored.
            unsubscribe(filter, callback);
        }
        else if (status == 2)
        {
            StringBuilder sb = new StringBuilder("RejectedExecutionException when invokeCachedCallbackForDevice for ");
            String name = DiscoveryUtils.describeCallback(callback);
            sb.append(name);
            Logger2.warning("EndpointDiscoveryService", sb.toString(), null);
        }
    }

    /**
     * The returned monitor is a result record. A kind-0 monitor with connected false means the
     * device is rejected. A passing one has connected true, source set to the routable candidate
     * channels, data set to the requested channels (possibly empty), and, when computeNewChannels
     * is set, holder set to the candidates not in excludedChannels.
     */
    public final ConnectivityMonitor filterDevice(FilterMatcher filter, Device device,
                                             List excludedChannels, boolean computeNewChannels)
    {
        Boolean sameHousehold = filter.sameHousehold;

        // sameHousehold is unboxed, so it must be non-null. Under same-household, a device with a
        // cloud route passes without the account check; any other device needs matchAccount to
        // return 1337.
        if (sameHousehold)
        {
            Device currentDev = this.currentDevice;
            if (!device.routes.containsKey("cloud")
                    && 1337 != DiscoveryUtils.matchAccount(device, currentDev))
            {
                return new ConnectivityMonitor(0);
            }
        }
        else
        {
            Device currentDev = this.currentDevice;
            // Without same-household, the account check applies only when sameAccount is true.
            if (filter.sameAccount.booleanValue()
                    && 1337 != DiscoveryUtils.matchAccount(device, currentDev))
            {
                return new ConnectivityMonitor(0);
            }
        }

        String channelsParam = (String) filter.params.get("Channels");
        List requestedChannels = FilterMatcher.splitChannels(channelsParam);

        List candidateChannels;

        // With no channels requested, every route the device has becomes a candidate, while data
        // stays the empty requested list.
        if (requestedChannels.isEmpty())
        {
            Set routeKeys = device.routes.keySet();
            candidateChannels = new ArrayList(routeKeys);
        }
        else
        {
            candidateChannels = new ArrayList(requestedChannels);
            // The loop walks backwards so removals do not shift indices still to be visited. For
            // example, requested [a, b, c] and routes {b, c} give candidates [b, c].
            for (int i = candidateChannels.size() - 1; i >= 0; i--)
            {
                Object channel = candidateChannels.get(i);
                boolean exists = device.routes.containsKey(channel);
                if (!exists)
                {
                    candidateChannels.remove(i);
                }
            }
            // With more than one channel requested, the first routable one moves to the head of
            // requestedChannels: requested [a, b, c] with candidates [b, c] becomes [b, a, c].
            if (requestedChannels.size() > 1 && !candidateChannels.isEmpty())
            {
                Object first = candidateChannels.get(0);
                requestedChannels.remove(first);
                requestedChannels.add(0, first);
            }
        }

        ConnectivityMonitor monitor = new ConnectivityMonitor(0);
        monitor.connected = true;
        monitor.data = requestedChannels;
        monitor.source = candidateChannels;

        if (computeNewChannels)
        {
            List filtered = new ArrayList(candidateChannels);
            monitor.holder = filtered;

            // For example, candidates [b, c] with excluded [c] leave holder as [b]. An empty
            // holder means every routable channel was excluded.
            for (int i = ((List) monitor.holder).size() - 1; i >= 0; i--)
            {
                List holderList = (List) monitor.holder;
                Object value = holderList.get(i);
                boolean contains = excludedChannels.contains(value);
                if (contains)
                {
                    List target = (List) monitor.holder;
                    target.remove(i);
                }
            }
        }

        return monitor;
    }

    public final List findServicesForFilter(FilterMatcher filter)
    {
        String serviceId = filter.getServiceIdentifier();
        boolean empty = TextUtils.isEmpty(serviceId);
        // Without a service identifier, an empty immutable list is returned and the registry is
        // not queried.
        if (empty)
        {
            return Collections.emptyList();
        }

        RegistrarService svc = this.registrar;
        DiscoveryManager2 manager = (DiscoveryManager2) svc.discoveryManager.delegate;

        ArrayList deviceServices;
        synchronized (manager.lock)
        {
            android.support.v4.media.session.v_2 registry = (android.support.v4.media.session.v_2) manager.registry;
            // Only the registry read runs under the manager lock; the filtering below runs outside
            // it.
            deviceServices = registry.v(serviceId);
        }

        ArrayList resultList = new ArrayList();
        ArrayList processed = new ArrayList();
        Iterator it = deviceServices.iterator();
        while (it.hasNext())
        {
            DeviceServices ent = (DeviceServices) it.next();
            Device dev = ent.device;
            List svcList = ent.services;
            // Each entry must have at least one service, and the first one becomes the endpoint's
            // description.
            ServiceDescription desc = (ServiceDescription) svcList.get(0);

            List emptyList = Collections.emptyList();
            ConnectivityMonitor monitor = filterDevice(filter, dev, emptyList, false);
            boolean hasChannels = ConnectivityMonitor.hasChannels(monitor);
            if (hasChannels)
            {
                Object[] args = new Object[] { DiscoveryUtils.describe(dev), desc, monitor.data };
                Logger2.debug("EndpointDiscoveryService", String.format("getServicesForFilter: adding: Device: %s, Description: %s, channel: %s", args), null);
                ServiceEndpointData result = new ServiceEndpointData(dev, desc, (List) monitor.data);
                resultList.add(result);

                // processed keeps each passing device once, even if it appears in several entries.
                boolean hasProcessed = processed.contains(dev);
                if (!hasProcessed)
                {
                    processed.add(dev);
                }
            }
            else
            {
                Object[] args = new Object[] { dev.uuid };
                Logger2.debug("EndpointDiscoveryService", "getServicesForFilter: did not pass filter, uuid=" + args[0], null);
            }
        }

        try
        {
            // keeps the catch clause below legal
            if (false)
            {
                throw (ProtocolException) null;
            }
            RegistrarService svc2 = this.registrar;
            // The distinct passing devices go to the registrar. A ProtocolException is logged, and
            // the collected results are still returned.
            svc2.removeItems(processed);
        }
        catch (ProtocolException e)
        {
            Logger2.error("EndpointDiscoveryService", "Exception in verifying connectivity with registrar", e);
        }
        return resultList;
    }

    // Applies device and service updates to the cached results of every registered filter
    // and publishes the filters whose results changed.
    public final void updateCachedServices(ArrayList updates)
    {
        android.support.v4.media.session.n_2 store = this.listenerStore;
        synchronized (store)
        {
            Set filters = ((ConcurrentMap) listenerStore.k).keySet();
            Iterator it = filters.iterator();
            while (it.hasNext())
            {
                FilterMatcher filter = (FilterMatcher) it.next();
                ArrayList current = new ArrayList();
                // Each filter's last published list is copied, so removals and additions work on a
                // private list until it is published.
                current.addAll((List) ((ConcurrentMap) listenerStore.n).get(filter));
                ArrayList deferred = new ArrayList();
                boolean changed = false;

                Iterator updateIt = updates.iterator();
                while (updateIt.hasNext())
                {
                    MergeResult update = (MergeResult) updateIt.next();
                    Map removed = update.lostServices;
                    if (removed == null)
                    {
                        removed = Collections.emptyMap();
                    }
                    // A device that lost the filter's service has its endpoint removed and the
                    // update is finished. The removal counts as a change only if an endpoint was
                    // there.
                    if (removed.containsKey(filter.getServiceIdentifier()))
                    {
                        if (removeMatchingService(update.device.device.uuid, current) != null)
                        {
                            changed = true;
                        }
                        continue;
                    }

                    Map added = update.foundServices;
                    if (added == null)
                    {
                        added = Collections.emptyMap();
                    }
                    ServiceDescription description = (ServiceDescription) added.get(filter.getServiceIdentifier());
                    if (description == null)
                    {
                        // With no newly found service, the update matters only if the device
                        // changed, its routes changed, or this service changed; otherwise it is
                        // skipped.
                        if (!update.deviceChanged)
                        {
                            List channels = update.routesChanged;
                            if (channels == null)
                            {
                                channels = Collections.emptyList();
                            }
                            if (channels.isEmpty())
                            {
                                Map updated = update.changedServices;
                                if (updated == null)
                                {
                                    updated = Collections.emptyMap();
                                }
                                if (!updated.containsKey(filter.getServiceIdentifier()))
                                {
                                    continue;
                                }
                            }
                        }

                        // The description is looked up by name in the device's current services,
                        // and a device that does not offer it is skipped.
                        Iterator serviceIt = ((List) update.device.services).iterator();
                        while (serviceIt.hasNext())
                        {
                            ServiceDescription candidate = (ServiceDescription) serviceIt.next();
                            if (candidate.name.equals(filter.getServiceIdentifier()))
                            {
                                description = candidate;
                                break;
                            }
                        }
                        if (description == null)
                        {
                            continue;
                        }

                        ServiceEndpointData existing = removeMatchingService(update.device.device.uuid, current);
                        if (existing != null)
                        {
                            changed = true;
                        }
                        Device device = update.device.device;
                        List channels = update.routesChanged;
                        if (channels == null)
                        {
                            channels = Collections.emptyList();
                        }
                        // Asking for new channels only when an endpoint was replaced makes holder
                        // the routable channels that are not in routesChanged.
                        ConnectivityMonitor monitor = filterDevice(filter, device, channels, existing != null);
                        if (!ConnectivityMonitor.hasChannels(monitor))
                        {
                            continue;
                        }
                        ServiceEndpointData endpoint = new ServiceEndpointData(update.device.device, description, (List) monitor.data);
                        // A replacement goes straight back into current only when some routable
                        // channel lies outside routesChanged and this service itself did not
                        // change. Otherwise it is deferred and left out of the first publish
                        // below.
                        if (existing != null)
                        {
                            if (!((List) monitor.holder).isEmpty())
                            {
                                Map updated = update.changedServices;
                                if (updated == null)
                                {
                                    updated = Collections.emptyMap();
                                }
                                if (!updated.containsKey(filter.getServiceIdentifier()))
                                {
                                    current.add(endpoint);
                                }
                                else
                                {
                                    deferred.add(endpoint);
                                }
                            }
                            else
                            {
                                deferred.add(endpoint);
                            }
                        }
                        else
                        {
                            current.add(endpoint);
                        }
                    }
                    else
                    {
                        Device device = update.device.device;
                        List channels = update.routesChanged;
                        if (channels == null)
                        {
                            channels = Collections.emptyList();
                        }
                        ConnectivityMonitor monitor = filterDevice(filter, device, channels, false);
                        if (!ConnectivityMonitor.hasChannels(monitor))
                        {
                            continue;
                        }
                        ServiceEndpointData endpoint = new ServiceEndpointData(update.device.device, description, (List) monitor.data);
                        current.add(endpoint);
                    }
                    // The continue paths above never reach this line, but a removal recorded
                    // earlier still marks the filter as changed.
                    changed = true;
                }

                if (changed)
                {
                    // With deferred endpoints the filter is published twice, first without them
                    // and then with them appended. For example, current [A] and deferred [B'] give
                    // callbacks [A] and then [A, B'].
                    if (!deferred.isEmpty())
                    {
                        ArrayList snapshot = new ArrayList();
                        snapshot.addAll(current);
                        publishUpdate(filter, snapshot);
                        current.addAll(deferred);
                    }
                    publishUpdate(filter, current);
                }
            }
        }
    }

    @Override
    public final Processor createProxy() {
        // Wraps this service in a DiscoveryServiceProcessor.
        return new DiscoveryServiceProcessor(this, 17);
    }
}
