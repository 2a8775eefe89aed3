// Stand-in for ExoPlayer UI's TimeBar.
package player;

/**
 * Declares no methods, unlike ExoPlayer's TimeBar, which declares setPosition,
 * setBufferedPosition, setDuration and its listener methods.
 */
public interface TimeBar {
}
