// Stand-in for a library Runnable of several roles (owner, kind) that b_2 kind 12 submits; its role's
// body is not in the tree, so running it does nothing.
package compat;

public class ViewBinder implements Runnable {
    public final Object owner;
    public final int kind;

    public ViewBinder(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void run() {
    }
}
