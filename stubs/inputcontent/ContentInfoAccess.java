// Stand-in for core's InputContentInfoCompat.InputContentInfoCompatImpl, under the names the code
// calls it by.
package inputcontent;

import android.content.ClipDescription;
import android.net.Uri;

public interface ContentInfoAccess {
    ClipDescription getDescription();

    Uri getContentUri2();

    void requestPermission2();

    Uri getLinkUri2();

    Object getInputContentInfo();
}
