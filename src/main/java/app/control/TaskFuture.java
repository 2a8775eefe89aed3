package app.control;

import java.util.concurrent.Future;

/**
 * The pending result of a call on a player.
 */
public interface TaskFuture extends Future {
}
