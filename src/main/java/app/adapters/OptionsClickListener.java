/*
 * Handles taps on a browser history row and on its option button. Type 0 opens the tapped entry in
 * BrowserActivity when the app has been purchased, and otherwise sends the user to InAppActivity.
 * Any other type shows the options popup, whose item choice OptionsMenuListener handles. It
 * reaches the owning BrowserHistoryActivity through the listener stored in the adapter's filtered
 * field.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;

import app.listeners.HistoryItemListener;

import com.example.mirroring2024.activities.BrowserActivity;
import com.example.mirroring2024.activities.BrowserHistoryActivity;
import com.example.mirroring2024.activities.InAppActivity;
import com.example.mirroring2024.models.BrowserHistoryItem;
import com.screen.mirroring.app.cast.video.screenmirroring.smartcast.R;

public final class OptionsClickListener implements View.OnClickListener {
    // 0: open the history entry, otherwise show the options menu
    public final int type;
    public final MultiTypeAdapter adapter;
    public final HistoryViewHolder holder;

    public OptionsClickListener(MultiTypeAdapter multiTypeAdapter, HistoryViewHolder historyViewHolder, int i) {
        this.type = i;
        this.adapter = multiTypeAdapter;
        this.holder = historyViewHolder;
    }

    @Override
    public final void onClick(View view) {
        final int type = this.type;
        HistoryViewHolder holder = this.holder;
        MultiTypeAdapter adapter = this.adapter;
        switch (type) {
            case 0:
                HistoryItemListener historyItemListener = (HistoryItemListener) adapter.filtered;
                // Position is read at tap time, so it reflects rows moved since binding; it
                // indexes activity.historyList.
                int index = holder.getAdapterPosition();
                BrowserHistoryActivity activity = (BrowserHistoryActivity) historyItemListener;
                // Mode 0 is MODE_PRIVATE, and a missing purchase flag counts as not purchased.
                SharedPreferences activityPrefs = activity.appContext.getSharedPreferences("MIRRORING2023", 0);
                if (!activityPrefs.getBoolean("IS_APP_PURCHASE", false)) {
                    Intent intent = new Intent(activity, InAppActivity.class);
                    activity.startActivity(intent);
                    return;
                }
                String searchUrl = ((BrowserHistoryItem) activity.historyList.get(index)).getSearchUrl();
                Context context = activity.content;
                Intent historyIntent = new Intent(context, BrowserActivity.class);
                // The extras mark the launch as coming from history and carry the entry's URL
                // under browserCheck.
                historyIntent.putExtra("isFromHistory", true);
                historyIntent.putExtra("browserCheck", searchUrl);
                activity.startActivity(historyIntent);
                return;
            default:
                Context popupContext = (Context) adapter.resource;
                ImageView imageView = holder.optionButton;
                PopupMenu popupMenu = new PopupMenu(popupContext, imageView, R.style.SheetDialog);
                popupMenu.inflate(R.menu.options_menu);
                // The tapped view is passed on so the menu listener can check that it is the
                // option button.
                popupMenu.setOnMenuItemClickListener(new OptionsMenuListener(this, view));
                popupMenu.show();
                return;
        }
    }
}
