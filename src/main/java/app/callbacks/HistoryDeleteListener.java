/*
 * Deletes one saved browsing-history entry when a dialog button is clicked. It removes the item at
 * position from the activity's historyList, tells historyAdapter that row went away, then writes
 * the whole remaining list as JSON into default shared preferences under MY_HISTORY_PREF.
 */
package app.callbacks;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.example.mirroring2024.activities.BrowserHistoryActivity;
import kotlin.jvm.internal.Intrinsics;

public final class HistoryDeleteListener implements DialogInterface.OnClickListener {
    public final BrowserHistoryActivity activity;
    public final int position;

    public HistoryDeleteListener(BrowserHistoryActivity browserHistoryActivity, int position) {
        this.activity = browserHistoryActivity;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        BrowserHistoryActivity bHActivity = activity;
        Intrinsics.checkNotNullParameter(bHActivity, "this$0");
        // position must still be a valid index into historyList at click time; removal shifts
        // later entries down by one, and notifying the adapter with the same index keeps the list
        // and its rows in step.
        bHActivity.historyList.remove(position);
        androidx.recyclerview.widget.RecyclerView.Adapter historyAdapter = bHActivity.historyAdapter;
        if (historyAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("historyAdapter");
            throw null;
        }
        historyAdapter.notifyItemRemoved(position);
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(bHActivity).edit();
        // The full list is re-serialized on each delete, so the stored JSON always replaces the
        // previous value rather than patching it.
        String strE = new com.google.gson.Gson().toJson(bHActivity.historyList);
        editor.putString("MY_HISTORY_PREF", strE);
        editor.apply();
    }
}
