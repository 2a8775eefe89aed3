/*
 * Owns one RemoteSettingsMonitor, made together with the registry and kept for its whole life.
 */
package platform;

import settings.RemoteSettingsMonitor;

/**
 * The platform's settings: the remote settings and whoever listens to them.
 */
public final class SettingsRegistry {
    public final RemoteSettingsMonitor monitor = new RemoteSettingsMonitor();
}
