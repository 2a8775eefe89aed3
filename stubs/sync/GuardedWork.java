// Stand-in for Google datatransport's SynchronizationGuard.CriticalSection.
package sync;

public interface GuardedWork {
    Object perform();
}
