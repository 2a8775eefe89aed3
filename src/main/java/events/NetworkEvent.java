/*
 * An immutable snapshot: connected is worked out once in the constructor, so new
 * NetworkEvent(false, true, false) counts as connected. toString prints the three networks but not
 * connected.
 */
package events;

/**
 * Which networks are up at one moment: the local network (inet), the cloud and bluetooth.
 * connected is true when any of them is.
 */
public final class NetworkEvent {
    public final boolean inetUp;
    public final boolean cloudUp;
    public final boolean btUp;
    public final boolean connected;

    public NetworkEvent(boolean inetUp, boolean cloudUp, boolean btUp) {
        this.inetUp = inetUp;
        this.cloudUp = cloudUp;
        this.btUp = btUp;
        this.connected = inetUp || cloudUp || btUp;
    }

    @Override
    public final String toString() {
        return "NetworkEvent inet=" + this.inetUp + " cloud=" + this.cloudUp + " bt=" + this.btUp;
    }
}
