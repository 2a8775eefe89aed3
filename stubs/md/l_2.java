// Stand-in for ExoPlayer's TrackGroup, the element type of the app's ElementArray copy.
package md;

public final class l_2 {
}
