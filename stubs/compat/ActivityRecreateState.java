// Stand-in for core's ActivityRecreator class state; b_2 kind 3 reads it only so the class loads.
package compat;

public final class ActivityRecreateState {
    public static int state = 0;

    private ActivityRecreateState() {
    }
}
