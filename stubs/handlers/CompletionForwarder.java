// Stand-in for the Job-to-ListenableFuture bridge's completion handler: a job's end completes the
// future (cancelled, failed or done).
package handlers;

import java.util.concurrent.CancellationException;

import futures.FutureCompleter;
import jobs.JobCore;
import jobs.JobHandle;

public class CompletionForwarder implements JobCore.CompletionHandler {
    public final int kind;
    public final FutureCompleter completer;
    public final JobHandle job;

    public CompletionForwarder(int kind, FutureCompleter completer, JobHandle job) {
        this.kind = kind;
        this.completer = completer;
        this.job = job;
    }

    @Override
    public void onCompleted(Throwable cause) {
        if (cause == null) {
            completer.set(null);
        } else if (cause instanceof CancellationException) {
            completer.setCancelled();
        } else {
            completer.setException(cause);
        }
    }
}
