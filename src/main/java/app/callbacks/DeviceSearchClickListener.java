/*
 * Handles clicks for several buttons on the device search screen, with the action picked by the
 * kind given at construction. Kind 0 restarts the search, 1 closes the screen and 2 opens the
 * how-to screen. Any other value opens either the browser or the screen info screen. Since one
 * class serves several buttons, each button needs its own instance with the matching kind.
 */
package app.callbacks;

import android.content.Intent;
import android.view.View;

import com.example.mirroring2024.activities.BrowserActivity;
import com.example.mirroring2024.activities.DeviceSearchActivity;
import com.example.mirroring2024.activities.HowToUseActivity;
import com.example.mirroring2024.activities.MainActivity;
import com.example.mirroring2024.activities.Screen_info;

import kotlin.jvm.internal.Intrinsics;

public final class DeviceSearchClickListener implements View.OnClickListener {
    public final int kind;
    public final DeviceSearchActivity activity;

    public DeviceSearchClickListener(DeviceSearchActivity deviceSearchActivity, int i) {
        this.kind = i;
        this.activity = deviceSearchActivity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        DeviceSearchActivity deviceSearchActivity = this.activity;
        switch (i) {
            case 0:
                int i2 = DeviceSearchActivity.REQUEST_CODE;
                Intrinsics.checkNotNullParameter(deviceSearchActivity, "this$0");
                deviceSearchActivity.refreshSearch();
                return;
            case 1:
                int i3 = DeviceSearchActivity.REQUEST_CODE;
                Intrinsics.checkNotNullParameter(deviceSearchActivity, "this$0");
                deviceSearchActivity.finish();
                return;
            case 2:
                int i4 = DeviceSearchActivity.REQUEST_CODE;
                Intrinsics.checkNotNullParameter(deviceSearchActivity, "this$0");
                deviceSearchActivity.startActivity(new Intent(deviceSearchActivity, HowToUseActivity.class));
                return;
            default:
                int i5 = DeviceSearchActivity.REQUEST_CODE;
                Intrinsics.checkNotNullParameter(deviceSearchActivity, "this$0");
                // The browser is chosen only when MainActivity.isDeviceConnected equals
                // Boolean.TRUE; false and null both lead to Screen_info. The browser intent
                // carries an empty browserCheck extra and is built from the activity's context
                // field rather than from the activity itself.
                Intent intent = Intrinsics.areEqual(MainActivity.isDeviceConnected, Boolean.TRUE) ? new Intent(deviceSearchActivity.context, BrowserActivity.class).putExtra("browserCheck", "") : new Intent(deviceSearchActivity, Screen_info.class);
                deviceSearchActivity.startActivity(intent);
                return;
        }
    }
}
