// Stand-in for appcompat's CascadingMenuPopup.CascadingMenuInfo: one shown submenu.
package menu;

public class MenuInfo {
    public MenuModel menu;
}
