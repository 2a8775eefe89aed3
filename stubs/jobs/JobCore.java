// Stand-in for kotlinx-coroutines' JobSupport: completion handlers run once the job completes
// (at once when it already has).
package jobs;

import java.util.ArrayList;
import java.util.List;

public class JobCore implements JobHandle {
    public interface CompletionHandler {
        void onCompleted(Throwable cause);
    }

    private final List<CompletionHandler> handlers = new ArrayList<>();
    private boolean completed;
    private Throwable cause;

    public synchronized void addCompletionHandler(boolean onCancelling, boolean invokeImmediately, CompletionHandler handler) {
        if (completed) {
            if (invokeImmediately) {
                handler.onCompleted(cause);
            }
            return;
        }
        handlers.add(handler);
    }

    public void complete(Throwable cause) {
        List<CompletionHandler> toRun;
        synchronized (this) {
            if (completed) {
                return;
            }
            completed = true;
            this.cause = cause;
            toRun = new ArrayList<>(handlers);
            handlers.clear();
        }
        for (CompletionHandler handler : toRun) {
            handler.onCompleted(cause);
        }
    }
}
