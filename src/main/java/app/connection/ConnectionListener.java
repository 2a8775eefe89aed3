package app.connection;

/**
 * Told of the connections a service router accepts; no call of it is made here.
 */
public interface ConnectionListener {
}
