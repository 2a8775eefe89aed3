// Stand-in for ExoPlayer's TimedValueQueue, as built by the frame-rotation role that lives in
// app.discovery.ConnectivityMonitor; the app never builds that role.
package app.scratch;

public final class ScratchPad {
}
