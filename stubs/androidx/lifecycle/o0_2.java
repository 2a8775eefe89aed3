// Stand-in for lifecycle-process's ProcessLifecycleOwner under the short name the code calls it by:
// the counters its delayed pause/stop step reads (private in the real class), and its registry q,
// which hands events on to the real ProcessLifecycleOwner's lifecycle.
package androidx.lifecycle;

public class o0_2 {
    // started and resumed activity counts, and whether pause and stop were already sent
    public int a;
    public int k;
    public boolean n = true;
    public boolean o = true;
    public final Registry q = new Registry();

    public static final class Registry {
        public void e(Lifecycle.Event event) {
            ((LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle()).handleLifecycleEvent(event);
        }
    }
}
