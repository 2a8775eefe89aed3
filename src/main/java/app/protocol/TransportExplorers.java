/*
 * Maps a transport to the id of an explorer that searches it, scanning the runtime's explorers in
 * their iteration order.
 */
package app.protocol;

import app.discovery.Discoverable;
import runtime.AppRuntime;

/**
 * Helpers about the platform's transports.
 */
public final class TransportExplorers {
    private TransportExplorers() {
    }

    /**
     * The id of the explorer that searches a transport (a channel such as "inet"): the first
     * explorer of the runtime on it, or the transport itself when none is.
     */
    public static String explorerIdFor(String transport) {
        AppRuntime runtime = AppRuntime.getInstance();
        if (runtime != null) {
            for (Object explorer : runtime.explorers.values()) {
                // transport must not be null, or equals throws; with no runtime or no match the
                // transport comes back as given, for example "inet" for "inet".
                if (transport.equals(((Discoverable) explorer).getTransport())) {
                    return ((Discoverable) explorer).getId();
                }
            }
        }
        return transport;
    }
}
