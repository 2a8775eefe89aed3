/*
 * Runs one of four follow-up steps for the device search screen, picked by kind. Kinds 0 and 1
 * refresh the list adapter: 0 shows the empty state when no devices were found, while 1 also
 * cancels and drops the search timer and shows the list. Kind 2 restarts the search when nothing
 * was found and arms a one-shot Timer that fires a SearchTimeoutTask after three seconds;
 * otherwise it shows the list. Any kind above 2 just shows either the list or the empty state.
 */
package app.callbacks;

import com.example.mirroring2024.activities.DeviceSearchActivity;

import java.util.Timer;

import kotlin.jvm.internal.Intrinsics;

public final class SearchRunnable implements Runnable {
    public final DeviceSearchActivity activity;
    public final int kind;

    public SearchRunnable(DeviceSearchActivity deviceSearchActivity, int i) {
        this.kind = i;
        this.activity = deviceSearchActivity;
    }

    @Override
    public final void run() {
        int i = this.kind;
        DeviceSearchActivity deviceSearchActivity = this.activity;

        switch (i) {
            case 0:
                int i2 = DeviceSearchActivity.REQUEST_CODE;
                Intrinsics.checkNotNullParameter(deviceSearchActivity, "this$0");

                androidx.recyclerview.widget.RecyclerView.Adapter adapter = deviceSearchActivity.adapter;
                if (adapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }

                // The adapter is refreshed before the empty check so the list matches the devices;
                // a non-empty list leaves the current view as it is.
                adapter.notifyDataSetChanged();

                if (deviceSearchActivity.devices.isEmpty()) {
                    deviceSearchActivity.showNoDevices();
                    return;
                }
                return;
            case 1:
                int i3 = DeviceSearchActivity.REQUEST_CODE;
                Intrinsics.checkNotNullParameter(deviceSearchActivity, "this$0");

                androidx.recyclerview.widget.RecyclerView.Adapter adapter2 = deviceSearchActivity.adapter;

                if (adapter2 != null) {
                    adapter2.notifyDataSetChanged();
                    Timer timer = deviceSearchActivity.timer;
                    if (timer != null) {
                        timer.cancel();
                    }

                    // Clearing the field after cancelling records that no timer is running; kind 2
                    // stores a fresh one when it restarts the search.
                    deviceSearchActivity.timer = null;

                    deviceSearchActivity.showDevices();
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                throw null;
            case 2:
                int i4 = SearchTimeoutTask.DEFAULT_KIND;
                Intrinsics.checkNotNullParameter(deviceSearchActivity, "this$0");

                if (deviceSearchActivity.devices.isEmpty()) {

                    // The search restarts first; the new Timer is then stored on the activity so a
                    // later kind 1 run can cancel it.
                    deviceSearchActivity.refreshSearch();
                    Timer timer2 = new Timer();
                    deviceSearchActivity.timer = timer2;
                    // The task runs once, 3000 ms later, on the Timer's own background thread
                    // rather than the UI thread.
                    timer2.schedule(new SearchTimeoutTask(deviceSearchActivity, 0), 3000);
                    return;
                }
                deviceSearchActivity.showDevices();
                return;
            default:
                int i5 = SearchTimeoutTask.DEFAULT_KIND;
                Intrinsics.checkNotNullParameter(deviceSearchActivity, "this$0");

                // Chooses between the two views without touching the adapter or the timer.
                if (deviceSearchActivity.devices.isEmpty()) {
                    deviceSearchActivity.showNoDevices();
                    return;
                } else {
                    deviceSearchActivity.showDevices();
                    return;
                }
        }
    }
}
