package app.discovery;

/**
 * A service an app declares ahead of time (app.auth.ServiceDescription); the registrar keeps them
 * by service name.
 */
public interface ServiceRecord {
}
