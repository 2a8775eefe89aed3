// Stand-in for an R8-renamed library listener whose three callbacks MultiDelegate leaves empty.
package androidx.appcompat.widget;

public interface d1_2 {
    void a(int value);

    void k(int value);

    void onReset();
}
