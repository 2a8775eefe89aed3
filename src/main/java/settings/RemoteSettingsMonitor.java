package settings;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the listeners of the remote settings and tells each one when the settings change.
 * listeners is guarded by its own monitor.
 */
public final class RemoteSettingsMonitor {
    public final String tag = "RemoteSettingsMonitor: ";
    public final List listeners = new ArrayList();

    public final void addListener(Object listener) {
        synchronized (this.listeners) {
            if (!this.listeners.contains(listener)) {
                this.listeners.add(listener);
            }
        }
    }

    public final void notifySettingsChanged() {
        Object[] snapshot;
        synchronized (this.listeners) {
            snapshot = this.listeners.toArray();
        }
        for (Object listener : snapshot) {
            ((SettingsListener) listener).onSettingsChanged();
        }
    }
}
