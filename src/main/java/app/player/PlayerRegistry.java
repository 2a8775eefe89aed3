/*
 * Static registry for the player side: start puts a RegistrarListenerAdapter filtered to
 * SERVICE_ID and a StatusListenerAdapter into one WpServer, registers the former with the
 * registrar and asks for a search, while devices holds the players in use by uuid.
 */
package app.player;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.devicedb.DeviceStore;
import app.devicedb.DiscoveryUtils;
import app.server.worker.ServiceConfig;
import app.server.worker.WpServer;
import app.connection.Connection;
import rpc.ProtocolException;

/**
 * The players known to this app: the listener told of players found and lost, the players in use
 * by uuid (their status listeners are there), and the service id of the player service.
 */
public final class PlayerRegistry {
    /**
     * The id under which a TV offers its player service.
     */
    public static final String SERVICE_ID = "amzn.player";

    public static volatile Listener listener;
    /**
     * A ConcurrentHashMap, so it can be read and changed from several threads without this class's
     * lock; it rejects null keys and values.
     */
    public static final Map devices = new ConcurrentHashMap();
    public static final String serviceFilter = SERVICE_ID;
    /**
     * This app's status callback, to which players push their status changes; hosted by start.
     */
    public static volatile StatusListenerAdapter statusListener;
    public static WpServer server;

    private PlayerRegistry() {
    }

    /**
     * Starts the player side on the started platform, once: a WpServer hosts the callback of the
     * registrar, which reports the players offering SERVICE_ID to playerListener as they are found
     * and lost, and the status callback; then the explorers search for devices.
     */
    public static synchronized void start(Listener playerListener) throws ProtocolException {
        // The listener is replaced on every call, even when the server already runs, so a later
        // start call only swaps the listener.
        listener = playerListener;
        if (server != null) {
            return;
        }
        RegistrarListenerAdapter players = new RegistrarListenerAdapter(SERVICE_ID);
        statusListener = new StatusListenerAdapter();
        ArrayList callbacks = new ArrayList();
        callbacks.add(players);
        callbacks.add(statusListener);
        server = new WpServer(new ServiceConfig(callbacks));
        // The server is started before addGroup hands its callback to the registrar.
        server.startServer();
        Connection registrar = DiscoveryUtils.getRegistrarConnection();
        try {
            DeviceStore store = (DeviceStore) registrar.connect();
            store.addGroup(players.callbackInfo);
            // searches on every explorer
            store.updateItem(null, null, false);
        } finally {
            // The registrar connection is closed whether or not addGroup or updateItem throws; an
            // exception still reaches the caller.
            registrar.close();
        }
    }

    public interface Listener {
        void playerDiscovered(PlayerDevice player);

        void playerLost(PlayerDevice player);
    }
}
