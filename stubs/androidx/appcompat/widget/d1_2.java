// Stand-in for a library listener, under the short name the code calls it by, whose three callbacks
// MultiDelegate leaves empty.
package androidx.appcompat.widget;

public interface d1_2 {
    void a(int value);

    void k(int value);

    void onReset();
}
