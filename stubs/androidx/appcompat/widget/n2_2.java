// Stand-in for appcompat's MenuItemHoverListener under its R8 name (f = enter, h = exit).
package androidx.appcompat.widget;

import android.view.MenuItem;

import menu.MenuItemModel;
import menu.MenuModel;

public interface n2_2 {
    void f(MenuModel menu, MenuItemModel item);

    void h(MenuModel menu, MenuItem item);
}
