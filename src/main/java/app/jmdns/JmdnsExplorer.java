/*
 * Adapts a JmdnsManager to the Discoverable interface. Each discovery command becomes a task
 * queued on ExecutorHolder under a named label, so the work runs off the caller's thread. attach
 * stores the discovery handle and registrar and then starts the manager, and network events start
 * or stop it. The manager is created lazily and shared by every command. Start and stop also check
 * the enabled flag; the other commands do not.
 */
package app.jmdns;

import android.content.Context;

import androidx.appcompat.widget.j_2;

import channels.ChannelRegistry;

import app.devicedb.Device;
import app.devicedb.DiscoveryUtils;
import app.devicedb.DeviceStore;
import app.devicedb.ServiceDescription;

import app.discovery.Discoverable;
import discovery.DiscoveryHandle;
import app.discovery.ExplorerCompletionEvent;
import app.discovery.RegistrarService;

import logging.Logger2;

import app.concurrent.ExecutorHolder;
import events.NetworkEvent;

import app.discovery.DiscoveryManager2;

import tasks.SvcExchangeTask;

public final class JmdnsExplorer implements Discoverable {
    public final Context context;
    /**
     * Null until getManager first runs. Commands go through that method, which creates the manager
     * once under the explorer's monitor.
     */
    public JmdnsManager manager;
    public volatile DiscoveryHandle discoveryListener;
    public volatile DeviceStore registrar;
    /**
     * Checked by startExplorer and stop, which skip their work when it is false; the other
     * commands ignore it.
     */
    public volatile boolean enabled;

    public JmdnsExplorer(Context context) {
        this.enabled = true;
        this.context = context;
        ChannelRegistry channelRegistry = ChannelRegistry.getInstance();
        channelRegistry.config.getClass();
        boolean isPreSpringDevice = true;
        this.enabled = isPreSpringDevice;
    }

    public final synchronized JmdnsManager getManager() {
        if (this.manager == null) {
            this.manager = new JmdnsManager(this.context, this);
        }
        return this.manager;
    }

    @Override
    public final void disableDiscoverable() {
    }

    @Override
    public final void enableDiscoverable() {
        // Needs attach to have stored a DiscoveryManager2 first; before that,
        // discoveryListener is null and this throws.
        RegistrarService registrarService = (RegistrarService) ((DiscoveryManager2) this.discoveryListener).host;
        registrarService.getClass();
        ExplorerCompletionEvent callback = new ExplorerCompletionEvent(this, 0);
        ServiceDescription serviceDescription = RegistrarService.defaultDescription;
        registrarService.notifyListeners(callback);
    }

    @Override
    public final void onNetworkChanged(NetworkEvent event) {
        Logger2.debug("JmdnsExplorer", "onNetworkEvent " + event.toString(), null);
        // Network up queues a start task and any other event queues a stop, both through the
        // enabled check.
        if (event.inetUp) {
            startExplorer();
        } else {
            stop();
        }
    }

    public final synchronized void startExplorer() {
        if (this.enabled) {
            JmdnsManager manager = getManager();
            DiscoveryHandle discoveryHandle = this.discoveryListener;
            DeviceStore registrar = this.registrar;
            manager.getClass();
            // The listener and registrar are read when the task is queued, so a later
            // attach does not change this task.
            ExecutorHolder.execute("JmdnsManager_start", new SvcExchangeTask(manager, discoveryHandle, registrar, 9));
            return;
        }
        Logger2.debug("JmdnsExplorer", "JmdnsExplorer is not enabled. Skipping start", null);
    }

    @Override
    public final synchronized void stop() {
        if (this.enabled) {
            JmdnsManager manager = getManager();
            manager.getClass();
            // Action 0 of JmdnsManagerTask stops the manager; that task itself ignores a stop when
            // the manager is not running.
            ExecutorHolder.execute("JmdnsManager_stop", new JmdnsManagerTask(manager, 0));
        } else {
            Logger2.debug("JmdnsExplorer", "JmdnsExplorer is not enabled - stop ignored.", null);
        }
    }

    @Override
    public final synchronized void clearDevices() {
        JmdnsManager manager = getManager();
        manager.getClass();
        // Action 3 clears all discovered records, but only if the manager is running when the task
        // executes.
        ExecutorHolder.execute("JmdnsManager_clrCache", new JmdnsManagerTask(manager, 3));
    }

    @Override
    public final void publishRecord() {
        JmdnsManager manager = getManager();
        Device localDevice = DiscoveryUtils.getLocalDevice();
        manager.getClass();
        // Queues two tasks in turn: first one with the local device labelled rstSrch, then one
        // with the default service description labelled addDR.
        ExecutorHolder.execute("JmdnsManager_rstSrch", new j_2(10, manager, localDevice));
        JmdnsManager manager2 = getManager();
        ServiceDescription localServiceDescription = DiscoveryUtils.createDefaultDescription();
        manager2.getClass();
        ExecutorHolder.execute("JmdnsManager_addDR", new j_2(11, manager2, localServiceDescription));
    }

    @Override
    public final String getId() {
        return "mdns";
    }

    @Override
    public final void search() {
        JmdnsManager manager = getManager();
        manager.getClass();
        // Action 1 searches; if the manager has not started by the time the task runs, it only
        // logs an error.
        ExecutorHolder.execute("JmdnsManager_srch", new JmdnsManagerTask(manager, 1));
    }

    @Override
    public final void attach(DiscoveryManager2 registrarHandle, RegistrarService registrarService) {
        // Both fields are stored before startExplorer runs, because that method copies them into
        // the start task.
        this.discoveryListener = registrarHandle;
        this.registrar = registrarService;
        startExplorer();
    }

    @Override
    public final void stopSearch() {
        JmdnsManager manager = getManager();
        manager.getClass();
        // Action 2 removes the service listener and reports that the search is complete.
        ExecutorHolder.execute("JmdnsManager_stopSrch", new JmdnsManagerTask(manager, 2));
    }

    @Override
    public final String getTransport() {
        return "inet";
    }

    @Override
    public final void refreshRecords() {
        JmdnsManager manager = getManager();
        manager.getClass();
        // Any action value other than 0 to 3 clears the cache; 4 is the value used here.
        ExecutorHolder.execute("JmdnsManager_clrCacheDM2", new JmdnsManagerTask(manager, 4));
    }
}
