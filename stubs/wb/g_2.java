// Stand-in for Kotlin's kotlin.Unit under its R8 name (a = INSTANCE): the one value a function
// returns when it has nothing to return.
package wb;

public final class g_2 {
    public static final g_2 a = new g_2();

    private g_2() {
    }
}
