// Stand-in for appcompat's CascadingMenuPopup as its hover listener reads it.
package menu;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

public class CascadingPopup {
    public Handler hoverHandler;
    public final List showingMenus = new ArrayList();
}
