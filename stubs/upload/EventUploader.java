// Stand-in for Google datatransport's Uploader: its event store and client health counter.
package upload;

public class EventUploader {
    public final Object eventStore;
    public final Object healthCounter;

    public EventUploader(Object eventStore, Object healthCounter) {
        this.eventStore = eventStore;
        this.healthCounter = healthCounter;
    }
}
