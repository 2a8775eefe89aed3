// Stand-in for a library message-target interface under its R8 name (k = handleMessage).
package y5;

public interface a_2 {
    void k(int what, Object data);
}
