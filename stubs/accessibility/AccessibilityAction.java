// Stand-in for core's AccessibilityViewCommand (perform(View)); the accessibility dismiss actions
// of DrawerLayout and SwipeDismissBehavior that live in MultiHandler implement it.
package accessibility;

import android.view.View;

public interface AccessibilityAction {
    boolean perform(View view);
}
