package settings;

/**
 * Told by RemoteSettingsMonitor when the remote settings change; WpServer's listener
 * (MultiDelegate kind 14) reloads the server's settings.
 */
public interface SettingsListener {
    void onSettingsChanged();
}
