// Stand-in for an androidx.activity internal, under the short name the code calls it by, whose a()
// b_2 kind 2 posts.
package androidx.activity;

public class r_2 {
    public final Runnable step;

    public r_2(Runnable step) {
        this.step = step;
    }

    public void a() {
        step.run();
    }
}
