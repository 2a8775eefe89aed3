// Stand-in for Google datatransport's "record dropped events" step: keeps the source, count and reason.
// No event store here keeps drop counts, so performing it records nothing.
package upload;

import metrics.DropReason;
import sync.GuardedWork;

public class DroppedEventUpdate implements GuardedWork {
    public final String source;
    public final long count;
    public final DropReason reason;

    public DroppedEventUpdate(String source, long count, DropReason reason) {
        this.source = source;
        this.count = count;
        this.reason = reason;
    }

    @Override
    public Object perform() {
        return null;
    }
}
