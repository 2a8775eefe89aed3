// Stand-in for the library listener interface TaskDispatcher chains (owner first, then payload).
package signals;

public interface SignalListener {
    void onSignal(Signal signal);
}
