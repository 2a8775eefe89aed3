package settings;

/**
 * Listens to RemoteSettingsMonitor for changes of the remote settings; WpServer's listener
 * (MultiDelegate kind 14) reloads the server's settings.
 */
public interface SettingsListener {
    void onSettingsChanged();
}
