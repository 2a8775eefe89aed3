/*
 * Holds two untyped fields whose meaning is fixed by the constructor used. Kind 17 creates two
 * concurrent maps and enables the subscription methods; any other int creates a synchronized set.
 * v, s and D cast k to a ConcurrentMap from filter to callback list, so calling them on any other
 * construction throws ClassCastException. They are synchronized on the instance, so within these
 * methods the plain lists inside the map are only touched under that lock.
 */
package android.support.v4.media.session;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import app.devicedb.DeviceCallback;
import app.filter.FilterMatcher;

/**
 * Several small holders in one class:
 * <ul>
 * <li>(17, null): the endpoint discovery service's subscriptions: k maps each filter to its
 * callbacks, n to the last list of services published for it;</li>
 * <li>(18, null): a discovery record waiting to be announced: k is the set of what it
 * announces;</li>
 * <li>(a, b): a pair, k = a and n = b (a server transport and its listener);</li>
 * <li>(a, list, 22): a billing response a with the purchases list, k = list and n = a.</li>
 * </ul>
 */
public final class n_2 {
    public final Object k;
    public final Object n;

    /**
     * Any kind other than 17 gives the set form, and the second argument is ignored.
     */
    public n_2(int kind, Object unused) {
        if (kind == 17) {
            this.k = new ConcurrentHashMap();
            this.n = new ConcurrentHashMap();
        } else {
            this.k = Collections.synchronizedSet(new HashSet());
            this.n = null;
        }
    }

    public n_2(Object a, Object b) {
        this.k = a;
        this.n = b;
    }

    /**
     * The arguments are swapped on storage: the second one becomes k and the first becomes n.
     */
    public n_2(Object a, Object list, int kind) {
        this.k = list;
        this.n = a;
    }

    /**
     * A copy of the callbacks subscribed to a filter, so a caller may unsubscribe while it walks
     * them; an empty list when there are none.
     */
    public final synchronized List v(FilterMatcher filter) {
        List callbacks = (List) ((ConcurrentMap) this.k).get(filter);
        return callbacks == null ? new ArrayList() : new ArrayList(callbacks);
    }

    public final synchronized void s(FilterMatcher filter, DeviceCallback callback) {
        ConcurrentMap map = (ConcurrentMap) this.k;
        List callbacks = (List) map.get(filter);
        if (callbacks == null) {
            callbacks = new ArrayList();
            map.put(filter, callbacks);
        }
        // The same callback, judged by equals, is kept only once per filter however often it
        // subscribes.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    /**
     * Removes the callback from the filter; a filter left without callbacks goes, and so does its
     * last published list.
     */
    public final synchronized void D(FilterMatcher filter, DeviceCallback callback) {
        ConcurrentMap map = (ConcurrentMap) this.k;
        List callbacks = (List) map.get(filter);
        if (callbacks == null) {
            return;
        }
        callbacks.remove(callback);
        if (callbacks.isEmpty()) {
            // Removing the filter from both maps stops the published-list map from holding results
            // for a filter that nobody listens to.
            map.remove(filter);
            ((ConcurrentMap) this.n).remove(filter);
        }
    }

    @Override
    public final String toString() {
        return "n_2(" + this.k + ", " + this.n + ")";
    }
}
