package app.control;

/**
 * A remote player the app can control.
 */
public interface PlayerHandle {
}
