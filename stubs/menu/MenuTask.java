// Stand-in for appcompat's CascadingMenuPopup hover task ($3$1): after the delay it closes the
// next submenu (the item stand-in has no action to perform).
package menu;

public class MenuTask implements Runnable {
    public final Object owner;
    public final MenuInfo nextInfo;
    public final MenuItemModel item;
    public final MenuModel menu;
    public final int flags;

    public MenuTask(Object owner, MenuInfo nextInfo, MenuItemModel item, MenuModel menu, int flags) {
        this.owner = owner;
        this.nextInfo = nextInfo;
        this.item = item;
        this.menu = menu;
        this.flags = flags;
    }

    @Override
    public void run() {
        if (nextInfo != null && nextInfo.menu != null) {
            nextInfo.menu.close(false);
        }
    }
}
