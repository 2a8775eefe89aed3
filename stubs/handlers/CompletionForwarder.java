// Stand-in for the Job-to-ListenableFuture bridge's completion handler: the future's completer and
// the job whose end it waits for.
package handlers;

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
}
