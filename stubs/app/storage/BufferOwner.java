// Stand-in for Firebase Crashlytics' UserMetadata, owner of the keys map role that lives in
// app.discovery.ConnectivityMonitor; the app never builds that role.
package app.storage;

public class BufferOwner {
}
