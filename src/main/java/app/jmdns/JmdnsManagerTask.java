/*
 * Runs one JmdnsManager operation on an executor thread, chosen by an integer action code fixed at
 * construction. Code 0 stops the manager, 1 searches, 2 removes the service listener, 3 clears all
 * records, and any other value clears the cache. Each operation checks the manager's running flag
 * first and only logs when it is false; stopping sets that flag to false. All work goes through
 * the manager's discovery object, cast to JmdnsDiscoveryManager.
 */
package app.jmdns;

import app.devicedb.DeviceStore;
import app.devicedb.ServiceDescription;

import app.discovery.Discoverable;
import discovery.DiscoveryHandle;
import app.discovery.ExplorerCompletionEvent;
import app.discovery.RegistrarService;
import app.discovery.ExplorerReports;

import app.discovery.DiscoveryManager2;

import java.io.IOException;

import logging.Logger2;
import logging.MetricType;

public final class JmdnsManagerTask implements Runnable {
    public final JmdnsManager manager;
    public final int action;

    public JmdnsManagerTask(JmdnsManager jmdnsManager, int action) {
        this.action = action;
        this.manager = jmdnsManager;
    }

    private void search() {
        // A search queued before start, or after stop has cleared running, reaches this branch and
        // only logs.
        if (!this.manager.running) {
            Logger2.error("JmdnsManager", "Out of Order search call. This should not happen", null);
        } else {
            ((JmdnsDiscoveryManager) this.manager.discovery).search();
        }
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                JmdnsManagerTask.stopManager(this.manager);
                return;
            case 1:
                search();
                return;
            case 2:
                removeServiceListener();
                return;
            case 3:
                clearAllRecords();
                return;
            default:
                clearCache();
                return;
        }
    }

    private static void stopManager(JmdnsManager jmdnsManager) {
        if (jmdnsManager.running) {
            JmdnsDiscoveryManager discoveryManager = (JmdnsDiscoveryManager) jmdnsManager.discovery;
            // Teardown runs in this order: clear cached state, unregister services, close JmDNS,
            // release the multicast lock, report devices lost, then drop references. A failure to
            // unregister is logged and teardown goes on.
            discoveryManager.lastDeviceInfo = null;
            discoveryManager.lastSnapshot = null;

            try {
                discoveryManager.jmdns.unregisterAllServices();
            } catch (Exception e) {
                Logger2.error("JmdnsManager", "failed unregistering service", e);
            }

            try {
                if (false) {
                    throw (IOException) null;
                }

                Logger2.info("JmdnsManager", "Stopping JMDNS", null);
                discoveryManager.jmdns.close();
            } catch (IOException e) {
                Logger2.error("JmdnsManager", "Failed to stop JMDNS", e);
                Logger2.recordMetric("JMDNS_STOP_FAILURE", MetricType.COUNTER, 1.0d);
            } finally {
                // Placed in finally, so the multicast lock is released whether or not close
                // succeeds.
                discoveryManager.releaseMulticastLock();
            }

            DiscoveryHandle discoveryHandle = discoveryManager.discoveryListener;
            DeviceStore registrar = discoveryManager.registrar;
            // Lost devices are reported with the listener and registrar read just above, before
            // those fields are nulled below; reordering these steps would pass nulls.
            ExplorerReports.reportAllLost(discoveryManager.explorer, discoveryHandle, registrar);
            discoveryManager.clearAllRecords();
            discoveryManager.jmdns = null;
            discoveryManager.discoveryListener = null;
            discoveryManager.discoveryStore = null;
            discoveryManager.registrar = null;
            discoveryManager.clearCache();

            // Cleared last, so the other actions see a running manager until teardown is done; a
            // second stop then only logs.
            jmdnsManager.running = false;
            return;
        }
        Logger2.info("JmdnsManager", "Ignoring stop, already stopped.", null);
    }

    private void removeServiceListener() {
        if (this.manager.running) {
            JmdnsDiscoveryManager discoveryManager = (JmdnsDiscoveryManager) this.manager.discovery;

            try {
                String type = discoveryManager.registeredType;
                // registeredType is null when no listener is registered and is reset after
                // removal. A repeated call therefore skips the removal but still sends completion.
                if (type != null) {
                    discoveryManager.jmdns.removeServiceListener(type, discoveryManager.serviceListener);
                    discoveryManager.registeredType = null;
                }
            } catch (Exception e) {
                Logger2.error("JmdnsManager", "failed removing service listener", e);
            }

            // The listener is removed and code 1 is sent even if the removal above failed. This
            // needs discoveryListener to be a DiscoveryManager2.
            RegistrarService registrarService = (RegistrarService) ((DiscoveryManager2) discoveryManager.discoveryListener).host;
            Discoverable explorer = discoveryManager.explorer;
            String name = explorer.getId();

            // The explorer's id is reported as search complete, then listeners get an
            // ExplorerCompletionEvent with code 1; JmdnsExplorer.enableDiscoverable sends code 0
            // the same way.
            registrarService.eventDispatcher.onSearchComplete(name);
            ExplorerCompletionEvent callback = new ExplorerCompletionEvent(explorer, 1);
            ServiceDescription serviceDescription = RegistrarService.defaultDescription;
            registrarService.notifyListeners(callback);
            return;
        }
        Logger2.error("JmdnsManager", "Out of Order stopSearch call. This should not happen", null);
    }

    private void clearCache() {
        if (this.manager.running) {
            ((JmdnsDiscoveryManager) this.manager.discovery).clearCache();
            return;
        }
        Logger2.error("JmdnsManager", "Out of Order clearCacheForDiscoveryManager2 call. This should not happen", null);
    }

    private void clearAllRecords() {
        // Stop calls clearAllRecords as part of teardown; this path, unlike that one, runs only
        // while the manager is running.
        if (this.manager.running) {
            ((JmdnsDiscoveryManager) this.manager.discovery).clearAllRecords();
            return;
        }
        Logger2.error("JmdnsManager", "Out of Order clearDiscoveredCache call. This should not happen", null);
    }
}
