// Stand-in for the discovery SDK's log-handler interface under the short name the code calls it by
// (b info, m severe, x warning, z fine).
package c2;

public interface d_2 {
    void b(String tag, String message, Exception exception);

    void m(String tag, String message, Throwable throwable);

    void x(String tag, String message, Exception exception);

    void z(String tag, String message, Throwable throwable);
}
