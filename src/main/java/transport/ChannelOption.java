/*
 * Keys for channel option maps, each with the string form that toString returns.
 */
package transport;

public enum ChannelOption {
    PRIORITY("priority"),
    DATA_CHANNEL("dataChannel"),
    DATA_CHANNEL_RELIABILITY("dataChannelReliability");

    public final String value;

    private ChannelOption(String value) {
        this.value = value;
    }

    @Override
    public final String toString() {
        return this.value;
    }
}
