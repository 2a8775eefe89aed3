// Stand-in for androidx.activity's OnContextAvailableListener (activity 1.2+; 1.0.0 has none).
package contextaware;

import android.content.Context;

public interface ContextListener {
    void onContextAvailable(Context context);
}
