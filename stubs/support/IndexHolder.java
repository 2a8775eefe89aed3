// Stand-in for a library object whose index b_2 kind 6 resets to -1.
package support;

public class IndexHolder {
    public int index;
}
