// Stand-in for an androidx.activity internal, under the short name the code calls it by, whose static
// step b_2 kind 1 posts.
package androidx.activity;

public class l_2 {
    public final Runnable step;

    public l_2(Runnable step) {
        this.step = step;
    }

    public static void a(l_2 target) {
        target.step.run();
    }
}
