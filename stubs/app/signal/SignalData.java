// Stand-in for the Crashlytics report's Execution, which the AutoValue builder role in
// app.discovery.DiscoveryManager2 (build()) makes; the app never builds that role, so it keeps
// nothing.
package app.signal;

import java.util.List;

public final class SignalData {
    public SignalData(List threads, Header exception, Options appExitInfo, Signal signal, List binaries) {
    }
}
