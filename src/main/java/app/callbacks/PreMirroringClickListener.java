/*
 * Click handler for the pre-mirroring screen. Action 0 goes back. Any other action clears
 * App.shouldShowAd and launches the system cast settings through the activity's
 * castSettingsLauncher, showing a toast if that launch throws.
 */
package app.callbacks;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.example.mirroring2024.App;
import com.example.mirroring2024.activities.PreMirroringActivity;

public final class PreMirroringClickListener implements View.OnClickListener {
    public final int action;
    public final PreMirroringActivity activity;

    public PreMirroringClickListener(PreMirroringActivity activity, int i) {
        this.action = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        PreMirroringActivity preMirroringActivity = this.activity;
        switch (i) {
            case 0:
                preMirroringActivity.onBackPressed();
                return;
            default:
                // Cleared before leaving for settings; the home screen sets it back on result 555.
                App.shouldShowAd = false;
                try {
                    // android.settings.CAST_SETTINGS is a settings action that some devices do not
                    // handle. The catch turns any launch exception into a short toast instead of a
                    // crash.
                    Intent intent = new Intent("android.settings.CAST_SETTINGS");
                    preMirroringActivity.castSettingsLauncher.a(intent);
                } catch (Exception e) {
                    Toast.makeText(preMirroringActivity, "Casting settings are not available on this device.", Toast.LENGTH_SHORT).show();
                }
                return;
        }
    }
}
