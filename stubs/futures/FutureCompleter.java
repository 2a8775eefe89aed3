// Stand-in for androidx.concurrent's CallbackToFutureAdapter.Completer: set, fail or cancel once.
package futures;

public class FutureCompleter {
    public boolean done;
    public Object value;
    public Throwable failure;
    public boolean cancelled;

    public synchronized boolean set(Object value) {
        if (done) {
            return false;
        }
        this.value = value;
        return done = true;
    }

    public synchronized boolean setException(Throwable failure) {
        if (done) {
            return false;
        }
        this.failure = failure;
        return done = true;
    }

    public synchronized boolean setCancelled() {
        if (done) {
            return false;
        }
        cancelled = true;
        return done = true;
    }
}
