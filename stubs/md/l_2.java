// Stand-in for ExoPlayer's TrackGroup, the element type of the R8-shrunk ElementArray copy.
package md;

public final class l_2 {
}
