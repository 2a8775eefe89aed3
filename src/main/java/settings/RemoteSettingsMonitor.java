/*
 * Keeps a list of listeners under its own lock and never notifies them. The duplicate check uses
 * equals, so a SettingsObserver that wraps a held listener counts as that listener.
 */
package settings;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the listeners of the remote settings (each WpServer's); the settings here are fixed, so
 * none is ever told of a change. listeners is guarded by its own monitor.
 */
public final class RemoteSettingsMonitor {
    public final String tag = "RemoteSettingsMonitor: ";
    public final List listeners = new ArrayList();

    public final void addListener(Object listener) {
        synchronized (this.listeners) {
            // The check and the add happen under one lock, so two threads adding the same listener
            // leave one entry.
            if (!this.listeners.contains(listener)) {
                this.listeners.add(listener);
            }
        }
    }
}
