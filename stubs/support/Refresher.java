// Stand-in for a library object that b_2 kind 5 refreshes.
package support;

public class Refresher {
    public int refreshCount;

    public void refresh() {
        refreshCount++;
    }
}
