// Stand-in for ExoPlayer's AdPlaybackState.AdGroup (final in exoplayer-core), the element type
// of the R8-shrunk AdPlaybackState copy.
package media.ads;

public final class AdGroup {
}
