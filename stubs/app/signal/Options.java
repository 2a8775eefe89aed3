// Stand-in for the Crashlytics report part the AutoValue Execution builder role, which lives in
// app.discovery.DiscoveryManager2, collects; the app never builds that role.
package app.signal;

public final class Options {
}
