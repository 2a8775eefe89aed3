// Stand-in for kotlinx-coroutines' JobSupport as TaskDispatcher's future bridge uses it: it keeps
// the completion handlers registered on it (nothing here completes such a job).
package jobs;

import java.util.ArrayList;
import java.util.List;

public class JobCore implements JobHandle {
    public interface CompletionHandler {
    }

    private final List<CompletionHandler> handlers = new ArrayList<>();

    /**
     * Both flags are ignored: the handler is only stored, never run.
     */
    public synchronized void addCompletionHandler(boolean onCancelling, boolean invokeImmediately, CompletionHandler handler) {
        handlers.add(handler);
    }
}
