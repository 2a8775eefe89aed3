// Stand-in for appcompat's MenuBuilder.Callback as R8 renamed it (ToolbarActionBar's menu callback).
package menu;

import android.view.MenuItem;

public interface MenuCallback {
    boolean onItemSelected(MenuModel menu, MenuItem item);

    void togglePanel(MenuModel menu);
}
