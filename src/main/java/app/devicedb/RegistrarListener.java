package app.devicedb;

/**
 * The registrar-callback listener under the name its adapter implements; the callbacks are
 * DiscoveryListener's.
 */
public interface RegistrarListener extends DiscoveryListener {
}
