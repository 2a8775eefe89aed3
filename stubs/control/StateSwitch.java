// Stand-in for a library on/off switch that b_2 kind 16 turns off.
package control;

public class StateSwitch {
    public static final Object LOCK = new Object();
    public boolean on;

    public void set(boolean on) {
        synchronized (LOCK) {
            this.on = on;
        }
    }
}
