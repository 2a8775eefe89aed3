// Stand-in for appcompat's CascadingMenuPopup.CascadingMenuInfo: one shown submenu.
package menu;

import androidx.appcompat.view.menu.MenuBuilder;

public class MenuInfo {
    public MenuBuilder menu;
}
