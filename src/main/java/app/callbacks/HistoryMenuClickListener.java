/*
 * Handles the two buttons on the browser history screen: action 0 behaves as back, and any other
 * action opens the system cast settings, or shows a short toast when no app on the device can open
 * them.
 */
package app.callbacks;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Toast;

import com.example.mirroring2024.activities.BrowserHistoryActivity;

import kotlin.jvm.internal.Intrinsics;

public final class HistoryMenuClickListener implements View.OnClickListener {
    /**
     * 0 selects back; every other value, not just 1, selects cast settings.
     */
    public final int action;
    public final BrowserHistoryActivity activity;

    public HistoryMenuClickListener(BrowserHistoryActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                int defaultFlag = BrowserHistoryActivity.DEFAULT_FLAG;
                BrowserHistoryActivity browserHistoryActivity = activity;
                Intrinsics.checkNotNullParameter(browserHistoryActivity, "this$0");
                // Hands the tap to the activity's own back handling, whatever that activity
                // defines.
                browserHistoryActivity.onBackPressed();
                return;
            }

            default: {
                int defaultFlag = BrowserHistoryActivity.DEFAULT_FLAG;
                BrowserHistoryActivity browserHistoryActivity = activity;
                Intrinsics.checkNotNullParameter(browserHistoryActivity, "this$0");

                Intent intent = new Intent("android.settings.CAST_SETTINGS");
                PackageManager packageManager = browserHistoryActivity.getPackageManager();

                // resolveActivity returns null when nothing handles the cast settings action, so
                // startActivity is called only when a handler exists.
                if (intent.resolveActivity(packageManager) != null) {
                    browserHistoryActivity.startActivity(intent);
                } else {
                    Toast.makeText(browserHistoryActivity, "Cast settings not available", Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }
}
