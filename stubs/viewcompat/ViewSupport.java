// Stand-in for core's ViewCompat.sViewPropertyAnimatorMap (private there).
package viewcompat;

import java.util.WeakHashMap;

public final class ViewSupport {
    public static WeakHashMap propertyAnimators = null;

    private ViewSupport() {
    }
}
