/*
 * Holds either the registrar's pending discovery record or the JmDNS side of the mDNS explorer,
 * depending on which constructor ran; hasConflict and shutdown are synchronized on this object,
 * which guards record and dirty.
 */
package app.jmdns;

import android.content.Context;

import android.support.v4.media.session.n_2;

import java.util.List;
import java.util.Set;

import app.devicedb.ServiceDescription;

/**
 * This class plays two roles.
 * <ul>
 * <li>(kind): the registrar's discovery-record scheduler: record is the record waiting to be
 * announced (an n_2 whose k is the set of service ids it holds), dirty tells that it must be
 * announced again. Callers take this object's monitor.</li>
 * <li>(context, explorer): the mDNS explorer's JmDNS side: discovery is its
 * JmdnsDiscoveryManager, running tells that JmDNS is up.</li>
 * </ul>
 */
public final class JmdnsManager {
    public final int kind;
    public Object record;
    public boolean dirty;

    public final Context context;
    public final JmdnsExplorer explorer;
    public final JmdnsDiscoveryManager discovery;
    public volatile boolean running;

    /**
     * Sets up the scheduler role: a fresh record is built, and the explorer-side fields are left
     * null.
     */
    public JmdnsManager(int kind) {
        this.kind = kind;
        this.record = new n_2(18, null);
        this.context = null;
        this.explorer = null;
        this.discovery = null;
    }

    public JmdnsManager(Context context, JmdnsExplorer explorer) {
        this.kind = 0;
        this.context = context;
        this.explorer = explorer;
        // The discovery manager is given this object, and it is built after context and explorer
        // are assigned.
        this.discovery = new JmdnsDiscoveryManager(this, context, explorer);
    }

    /**
     * Adds the services to the record waiting to be announced. Returns true when one of them is
     * there already, that is, it was registered twice.
     */
    public final synchronized boolean hasConflict(List<ServiceDescription> services) {
        // k is taken as the set of pending names; Set.add returns false for a name that is already
        // present.
        Set pending = (Set) ((n_2) this.record).k;
        boolean conflict = false;
        for (ServiceDescription service : services) {
            // Every service is still added after a conflict is found: for names a and b with b
            // already pending, a is added and the result is true.
            if (!pending.add(service.name)) {
                conflict = true;
            }
        }
        return conflict;
    }

    /**
     * Drops the waiting record.
     */
    public final synchronized void shutdown() {
        // The old record is replaced by a new one rather than cleared, and dirty goes back to
        // false.
        this.record = new n_2(18, null);
        this.dirty = false;
    }
}
