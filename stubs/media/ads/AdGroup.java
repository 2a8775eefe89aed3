// Stand-in for ExoPlayer's AdPlaybackState.AdGroup (final in exoplayer-core), the element type
// of the app's AdPlaybackState copy.
package media.ads;

public final class AdGroup {
}
