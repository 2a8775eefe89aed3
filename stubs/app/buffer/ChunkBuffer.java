// Stand-in for Firebase Crashlytics' KeysMap buffer, which lives in
// app.discovery.ConnectivityMonitor (the UserMetadata keys role); nothing in the app builds that
// role, so only the constructor is given.
package app.buffer;

public final class ChunkBuffer {
    public ChunkBuffer(int maxSize) {
    }
}
