/*
 * Immutable wrapper of the app's state number; toString gives, for example, "PlayerStatus(2)" for
 * a player that is playing.
 */
package app.state;

/**
 * A player's state as the app sees it: 1 idle, 2 playing, 3 paused, 4 buffering, 5 seeking,
 * 6 ended, 7 error, 8 unknown.
 */
public final class PlayerStatus {
    public final int state;

    public PlayerStatus(int state) {
        this.state = state;
    }

    @Override
    public final String toString() {
        return "PlayerStatus(" + this.state + ")";
    }
}
