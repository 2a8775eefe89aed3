package events;

/**
 * Told about network changes by a channel.
 */
public interface NetworkCallback {
}
