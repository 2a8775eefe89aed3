/*
 * Responds to a choice in the history options popup by asking for confirmation before deleting. It
 * acts only when the popup was opened from the option button and treats every menu item alike, so
 * any item leads to the delete dialog. Confirming passes the activity and the row's position to
 * HistoryDeleteListener; cancelling uses DialogCancelListener.
 */
package app.adapters;

import android.app.AlertDialog;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import app.callbacks.DialogCancelListener;
import app.callbacks.HistoryDeleteListener;
import app.listeners.HistoryItemListener;

import com.example.mirroring2024.activities.BrowserHistoryActivity;
import com.screen.mirroring.app.cast.video.screenmirroring.smartcast.R;

public final class OptionsMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final OptionsClickListener parent;
    public final View view;

    public OptionsMenuListener(OptionsClickListener optionsClickListener, View view) {
        this.parent = optionsClickListener;
        this.view = view;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        // Returning false reports the menu click as not handled.
        if (this.view.getId() != R.id.optionBtn) {
            return false;
        }
        OptionsClickListener optionsClickListener = this.parent;
        HistoryItemListener listener = (HistoryItemListener) optionsClickListener.adapter.filtered;
        // Position is read when the item is chosen and passed to the delete listener as a fixed
        // number.
        int adapterPosition = optionsClickListener.holder.getAdapterPosition();
        BrowserHistoryActivity browserHistoryActivity = (BrowserHistoryActivity) listener;
        AlertDialog.Builder builder = new AlertDialog.Builder(browserHistoryActivity);
        builder.setTitle(browserHistoryActivity.getString(R.string.delete_history));
        builder.setMessage(browserHistoryActivity.getString(R.string.conform_delete));
        builder.setPositiveButton(android.R.string.yes, new HistoryDeleteListener(browserHistoryActivity, adapterPosition));
        builder.setNegativeButton(android.R.string.no, new DialogCancelListener());
        builder.create().show();
        return true;
    }
}
