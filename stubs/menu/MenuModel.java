// Hands on to appcompat's MenuBuilder, under the name the menu callbacks merged into MultiDelegate use.
package menu;

import android.content.Context;

import androidx.appcompat.view.menu.MenuBuilder;

public class MenuModel extends MenuBuilder {
    public MenuModel(Context context) {
        super(context);
    }
}
