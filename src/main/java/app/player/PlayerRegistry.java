package app.player;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The players known to this app: the listener told of players found and lost, the players in use
 * by uuid (their status listeners are there), and the service id of the player service.
 */
public final class PlayerRegistry {
    public static volatile Listener listener;
    public static final Map devices = new ConcurrentHashMap();
    public static volatile String serviceFilter;

    private PlayerRegistry() {
    }

    public interface Listener {
        void playerDiscovered(PlayerDevice player);

        void playerLost(PlayerDevice player);
    }
}
