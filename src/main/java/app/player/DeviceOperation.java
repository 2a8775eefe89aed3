package app.player;

import app.simpleplayer.Client;

/**
 * Operations issued by the player device implementation.
 */
public interface DeviceOperation {
    /**
     * Executes an operation on the given device.
     * 
     * @param client A connected client upon which to execute the operation.
     * @return The result of the execution.
     * @throws Exception If the remote call fails.
     */
    Object execute(Client client) throws Exception;
}
