package app.discovery;

/**
 * Every callback is final and empty, so subclasses get no-op handlers and cannot override any of
 * them.
 */
public abstract class BaseExplorerAdapter implements DiscoveryExplorer {
    @Override
    final public void onStarted() {
    }

    @Override
    final public void onStopped() {
    }

    @Override
    final public void onFound() {
    }

    @Override
    final public void onLost() {
    }

    @Override
    final public void onError() {
    }

    @Override
     final public void onUpdated() {
    }

    @Override
     final public void onTimeout() {
    }
}
