// Stand-in for the Crashlytics report's Execution, which the AutoValue builder role in
// app.discovery2.DiscoveryManager2 (build()) makes; the app never builds that role.
package app.signal;

import java.util.List;

public final class SignalData {
    public final List threads;
    public final Header exception;
    public final Options appExitInfo;
    public final Signal signal;
    public final List binaries;

    public SignalData(List threads, Header exception, Options appExitInfo, Signal signal, List binaries) {
        this.threads = threads;
        this.exception = exception;
        this.appExitInfo = appExitInfo;
        this.signal = signal;
        this.binaries = binaries;
    }
}
