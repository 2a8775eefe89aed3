/*
 * A plain holder that callers fill and read directly. Only destinationDetails, an int with no
 * null, needs isSet to tell zero from absent.
 */
package app.devicedb;

/**
 * What the registrar tells a caller about a connection to a device: the calling (source) device,
 * the device it knows under the asked uuid (destination), the hash of the source's services and
 * the destination's flags.
 */
public final class ConnectionInfo {
    public Device sourceDevice;
    public Device destinationDevice;
    public String sourceDetails;
    public int destinationDetails;
    // [0]: destinationDetails set
    public final boolean[] isSet = new boolean[1];
}
