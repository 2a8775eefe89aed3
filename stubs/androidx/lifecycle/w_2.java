// Stand-in for lifecycle's LifecycleEventObserver under its R8 name (b = onStateChanged).
package androidx.lifecycle;

public interface w_2 extends LifecycleObserver {
    void b(y_2 owner, o_2 event);
}
