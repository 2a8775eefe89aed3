package transport;

/**
 * Feature component that supplies keys for secured connections; none is registered here.
 */
public interface IOctopusKeyProvider {
}
