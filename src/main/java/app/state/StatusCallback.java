/*
 * Callback receiving each player status change together with its position.
 */
package app.state;

/**
 * Told when a player's status changes, with the player's position then.
 */
public interface StatusCallback {
    void onStatusChange(PlayerStatus status, long position);
}
