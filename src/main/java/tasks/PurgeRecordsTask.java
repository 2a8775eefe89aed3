/*
 * Treats target as a DiscoveryStore and removes every record that belongs to another device and
 * reports itself disabled, then logs the count. The local uuid is read before the lock is taken,
 * and the local device's own record is kept even when it is disabled.
 */
package tasks;

import java.util.Iterator;
import java.util.Map;

import app.devicedb.DiscoveryUtils;
import app.discovery.DeviceServicesRecord;
import app.discovery.DiscoveryStore;
import logging.Logger2;

/**
 * Purges a DiscoveryStore (built with kind 13): the records of other devices that no explorer
 * sees any more are dropped.
 */
public final class PurgeRecordsTask implements Runnable {
    public final Object target;
    public final int kind;

    public PurgeRecordsTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        DiscoveryStore store = (DiscoveryStore) this.target;
        String local = DiscoveryUtils.localUuid();
        int removed = 0;
        // Removal goes through the iterator, because removing from the map directly during the
        // loop would break the iteration. Example: local (disabled), A (enabled) and B (disabled)
        // leave local and A, and the task logs "Purged 1 records".
        synchronized (store) {
            for (Iterator it = store.stores.entrySet().iterator(); it.hasNext();) {
                Map.Entry entry = (Map.Entry) it.next();
                if (!local.equals(entry.getKey()) && !((DeviceServicesRecord) entry.getValue()).isEnabled()) {
                    it.remove();
                    removed++;
                }
            }
        }
        Logger2.info("DiscoveryStore", "Purged " + removed + " records", null);
    }
}
