// Stand-in for appcompat's CascadingMenuPopup hover task ($3$1): after the delay it closes the
// next submenu.
package menu;

import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuBuilder;

public class MenuTask implements Runnable {
    public final Object owner;
    public final MenuInfo nextInfo;
    public final MenuItem item;
    public final MenuBuilder menu;
    public final int flags;

    public MenuTask(Object owner, MenuInfo nextInfo, MenuItem item, MenuBuilder menu, int flags) {
        this.owner = owner;
        this.nextInfo = nextInfo;
        this.item = item;
        this.menu = menu;
        this.flags = flags;
    }

    @Override
    public void run() {
        // Appcompat then also opens the hovered item's submenu; this stub does not.
        if (nextInfo != null && nextInfo.menu != null) {
            nextInfo.menu.close(false);
        }
    }
}
