// Stand-in for a library object that b_2 kind 5 refreshes.
package support;

public class Refresher {
    // The library role is not in the tree, so there is nothing to refresh.
    public void refresh() {
    }
}
