/*
 * Gives every Discoverable operation an empty final body, so subclasses cannot override search,
 * discoverability, device clearing or record methods, and calls to them do nothing.
 */
package app.discovery;

public abstract class BaseExplorerAdapter implements Discoverable {
    @Override
    final public void search() {
    }

    @Override
    final public void stopSearch() {
    }

    @Override
    final public void enableDiscoverable() {
    }

    @Override
    final public void disableDiscoverable() {
    }

    @Override
    final public void clearDevices() {
    }

    @Override
     final public void refreshRecords() {
    }

    @Override
     final public void publishRecord() {
    }
}
