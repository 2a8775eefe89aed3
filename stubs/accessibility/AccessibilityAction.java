// Stand-in for core's AccessibilityViewCommand as R8 left it (perform(View)); the accessibility
// dismiss actions of DrawerLayout and SwipeDismissBehavior merged into MultiHandler implement it.
package accessibility;

import android.view.View;

public interface AccessibilityAction {
    boolean perform(View view);
}
