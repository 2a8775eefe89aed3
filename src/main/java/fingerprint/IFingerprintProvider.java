package fingerprint;

import rpc.ClientFactory;

/**
 * A client factory that also vouches for the device it connects from.
 */
public interface IFingerprintProvider extends ClientFactory {
}
