/*
 * Six untyped public fields whose meaning is fixed by the constructor used; each method casts them
 * for one role and fails on any other. The Context form creates the PrefsStore and a
 * BillingPurchaseListener that is given this object. The callback form is built per update: e
 * sends it to a connected client, and d reacts when no connection could be made. The explorer
 * form's i resolves an mDNS instance name to a device through the record map f and the device map
 * g.
 */
package androidx.appcompat.widget;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.devicedb.Device;
import app.devicedb.DeviceCallback;
import app.devicedb.ServiceClientBase;
import app.discovery.EndpointDiscoveryService;
import app.discovery.UpdateReason;
import app.discovery.DiscoveryManager2;
import app.jmdns.AvahiMdnsRecord;
import app.dispatch.MultiHandler;
import app.filter.FilterMatcher;
import app.handlers.BillingPurchaseListener;
import app.utils.PrefsStore;
import logging.Logger2;
import rpc.ProtocolException;

/**
 * Several of the app's roles in one class; the fields have short names and
 * each role casts them. As the in-app billing helper (built by App and by the premium screen):
 * b the Context, c the Activity a purchase flow starts from, d the premium screen's animation
 * (hidden once the item is bought), e the PrefsStore that keeps IS_APP_PURCHASE, f the billing
 * client, g the listener of purchase updates. The SDK's roles:
 * <ul>
 * <li>(service, reason, callback, filter, services, original): one call to an endpoint discovery
 * callback: b the service, c the UpdateReason, d the callback as it is reached now, e the filter,
 * f the services published, g the callback as subscribed;</li>
 * <li>(explorer, manager, handle): the mDNS explorer's records: b the explorer, c its
 * JmdnsManager, d the discovery manager, e the registrar's DiscoveryStore, f the records by
 * instance name (a MultiHandler over a map), g the devices resolved by uuid.</li>
 * </ul>
 */
public final class v_2 {
    public Object b;
    public Object c;
    public Object d;
    public Object e;
    public Object f;
    public Object g;

    public v_2(Context context) {
        this.b = context;
        this.e = new PrefsStore(context);
        // The listener receives this instance while the constructor is still running, before c, d
        // and f are set.
        this.g = new BillingPurchaseListener(this);
    }

    public v_2(EndpointDiscoveryService service, UpdateReason reason, DeviceCallback callback, FilterMatcher filter,
            List services, DeviceCallback original) {
        this.b = service;
        this.c = reason;
        this.d = callback;
        this.e = filter;
        this.f = services;
        this.g = original;
    }

    public v_2(Object explorer, Object manager, Object handle) {
        this.b = explorer;
        this.c = manager;
        this.d = handle;
        // e stays null unless the handle is a DiscoveryManager2.
        this.e = handle instanceof DiscoveryManager2 ? ((DiscoveryManager2) handle).registry : null;
        this.f = new MultiHandler(new HashMap(), 13);
        this.g = new HashMap();
    }

    /**
     * Sends the update (or the end of a refresh) to the connected callback. Returns true once the
     * call went out; a failed call throws.
     */
    public final boolean e(Object client) throws ProtocolException {
        ServiceClientBase callback = (ServiceClientBase) client;
        HashMap filter = ((FilterMatcher) this.e).originalParams;
        // Only REFRESH_COMPLETE takes the refresh path. Every other reason sends the list in f,
        // keyed by the filter's original parameters.
        if (this.c == UpdateReason.REFRESH_COMPLETE) {
            callback.refreshComplete(filter);
        } else {
            callback.servicesUpdated(filter, (List) this.f);
        }
        return true;
    }

    /**
     * No connection could be made to the callback. Once the callback has left the cache, it is
     * unsubscribed too.
     */
    public final void d(int reason) throws ProtocolException {
        EndpointDiscoveryService service = (EndpointDiscoveryService) this.b;
        Logger2.warning("EndpointDiscoveryService", "Callback unreachable, reason=" + reason, null);
        // d is the callback as it is reached now, and g is the callback as subscribed, so
        // unsubscribing uses g. It happens only once the cache has dropped d, so a callback that
        // is still cached stays subscribed.
        if (service.callbackCache.t((DeviceCallback) this.d) == null) {
            service.unsubscribe((FilterMatcher) this.e, (DeviceCallback) this.g);
        }
    }

    /**
     * The device of an instance name already resolved, or null when the name still has to be
     * resolved. A blank or malformed name throws IllegalArgumentException.
     */
    public final Device i(String name) {
        // Parsing comes first, so a bad name throws before any lookup is made.
        AvahiMdnsRecord parsed = AvahiMdnsRecord.parse(name);
        if (parsed == null) {
            throw new IllegalArgumentException("Invalid mdns service name=" + name);
        }
        AvahiMdnsRecord known = ((MultiHandler) this.f).getRecord(name);
        if (known == null) {
            return null;
        }
        // completed is read under the record's own monitor, so a record that is still being
        // resolved reads as unresolved.
        synchronized (known) {
            if (!known.completed) {
                return null;
            }
        }
        // The device map is guarded by this object's monitor, and the lookup uses the uuid parsed
        // from the name, not the name itself.
        synchronized (this) {
            return (Device) ((Map) this.g).get(parsed.uuid);
        }
    }
}
