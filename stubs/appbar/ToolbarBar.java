// Stand-in for appcompat's ToolbarActionBar as its menu callback reads it: the decor toolbar
// wrapper (whose toolbar holds the ActionMenuView) and the window callback.
package appbar;

import android.view.Window;

import androidx.appcompat.widget.ActionMenuView;

public class ToolbarBar {
    public DecorToolbar decorToolbar;
    public Window.Callback windowCallback;

    // ToolbarWidgetWrapper: a is the Toolbar.
    public static class DecorToolbar {
        public ToolbarView a;
    }

    // Toolbar: a is its menu view.
    public static class ToolbarView {
        public ActionMenuView a;
    }
}
