/*
 * Drives three unrelated lists from one class: a searchable audio list (mode 0), browser history
 * rows (mode 1), and player settings rows for VideoView2 (mode 2). The constructor fixes viewType
 * and every callback switches on it, so the loosely typed fields data, filtered, owner and
 * resource hold different things in each mode. Audio rows read the copy that filter rebuilds.
 * History rows read data directly and route taps to OptionsClickListener. Settings rows pair each
 * title in data with the subtitle and icon at the same index.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.listeners.HistoryItemListener;
import app.player.SettingsViewHolder;
import player.VideoView2;

import com.example.mirroring2024.models.BrowserHistoryItem;
import com.example.mirroring2024.models.MediaItem;
import com.screen.mirroring.app.cast.video.screenmirroring.smartcast.R;

import java.util.ArrayList;
import java.util.Iterator;

public final class MultiTypeAdapter extends RecyclerView.Adapter {
    /**
     * ArrayList of MediaItem in mode 0, ArrayList of BrowserHistoryItem in mode 1, String array of
     * titles in mode 2.
     */
    public Object data;
    /**
     * Visible audio list in mode 0; in mode 1, the HistoryItemListener that OptionsClickListener
     * and OptionsMenuListener read; subtitle array in mode 2.
     */
    public Object filtered;
    public final KeyEvent.Callback owner;
    /**
     * Context in modes 0 and 1, also used for the options popup; the Drawable icon array in mode
     * 2.
     */
    public final Object resource;
    // 0: audio list, 1: browser history, 2: player settings
    public final int viewType;

    /**
     * History mode; the listener is kept in filtered rather than in a field of its own.
     */
    public MultiTypeAdapter(Context context, Activity activity, ArrayList arrayList, HistoryItemListener historyItemListener) {
        this.viewType = 1;
        this.resource = context;
        this.data = arrayList;
        this.owner = activity;
        this.filtered = historyItemListener;
    }

    /**
     * Audio mode; the first list is replaced by a copy of videoList, so filtering never changes
     * the caller's list.
     */
    public MultiTypeAdapter(Context context, ArrayList videoList, Activity activity) {
        this.viewType = 0;
        this.filtered = new ArrayList();
        this.data = videoList;
        this.resource = context;
        this.owner = activity;
        this.filtered = new ArrayList(videoList);
    }

    /**
     * Settings mode. The subtitle array starts all null, so each row hides its subtitle unless its
     * entry is set. icons is indexed by row position and needs at least data.length entries.
     */
    public MultiTypeAdapter(VideoView2 owner, String[] data, Drawable[] icons) {
        this.viewType = 2;
        this.owner = owner;
        this.data = data;
        this.filtered = new String[data.length];
        this.resource = icons;
    }

    /**
     * Rebuilds the visible audio list in place. An empty query restores everything; otherwise it
     * keeps, in order, items whose lower-cased name contains the lower-cased query. Valid only in
     * mode 0, where filtered is a list.
     */
    public final void filter(String searchText) {
        ArrayList arrayList = (ArrayList) this.filtered;
        arrayList.clear();
        if (searchText.isEmpty()) {
            arrayList.addAll((ArrayList) this.data);
        } else {
            String lowerCase = searchText.toLowerCase();
            Iterator it = ((ArrayList) this.data).iterator();
            while (it.hasNext()) {
                MediaItem mediaItem = (MediaItem) it.next();
                String title = mediaItem.name;
                String lowerCaseTitle = title.toLowerCase();
                if (lowerCaseTitle.contains(lowerCase)) {
                    arrayList.add(mediaItem);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        switch (this.viewType) {
            case 0:
                return ((ArrayList) this.filtered).size();
            case 1:
                return ((ArrayList) this.data).size();
            default:
                return ((String[]) this.data).length;
        }
    }

    @Override
    public final long getItemId(int i) {
        switch (this.viewType) {
            case 2:
                return i;
            default:
                return -1;
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        switch (this.viewType) {
            case 0:
                AudioViewHolder audioHolder = (AudioViewHolder) holder;
                View view = audioHolder.lineView;
                // Only the first row hides its divider line. Both
                // branches set it because holders are recycled.
                if (i == 0) {
                    view.setVisibility(View.GONE);
                } else {
                    view.setVisibility(View.VISIBLE);
                }
                TextView textView = audioHolder.durationText;
                // Duration is in milliseconds. It is cut to whole seconds, then split into minutes
                // and leftover seconds, each padded to two digits: 125000 ms gives 125 s, so 2 and
                // 5, shown as "02:05". Minutes are not capped, so 6000 s shows "100:00".
                long totalSeconds = ((MediaItem) ((ArrayList) this.filtered).get(i)).duration / 1000;
                long minutes = totalSeconds / 60;
                int seconds = (int) (totalSeconds % 60);
                String minutesText = minutes <= 9 ? "0" + minutes : String.valueOf(minutes);
                String secondsText;
                if (seconds > 9) {
                    secondsText = String.valueOf(seconds);
                } else {
                    secondsText = "0" + seconds;
                }
                textView.setText(minutesText + ':' + secondsText);
                audioHolder.titleText.setText(((MediaItem) ((ArrayList) this.filtered).get(i)).name);
                // Type 0 marks the tap as coming from the audio list, with bind position i
                // captured.
                audioHolder.itemView.setOnClickListener(new PositionClickListener(this, i, 0));
                return;
            case 1:
                HistoryViewHolder historyViewHolder = (HistoryViewHolder) holder;
                if (i == 0) {
                    historyViewHolder.lineView.setVisibility(View.GONE);
                } else {
                    historyViewHolder.lineView.setVisibility(View.VISIBLE);
                }
                historyViewHolder.searchTime.setText(((BrowserHistoryItem) ((ArrayList) this.data).get(i)).getSearchTime());
                historyViewHolder.searchUrl.setText(((BrowserHistoryItem) ((ArrayList) this.data).get(i)).getSearchUrl());
                historyViewHolder.searchDate.setText(((BrowserHistoryItem) ((ArrayList) this.data).get(i)).getSearchDate());
                final int clickType = 0;
                // The row uses type 0, which opens the entry, and the option button uses type 1,
                // which shows the menu; both keep the holder, so they read the position at tap
                // time.
                historyViewHolder.itemView.setOnClickListener(new OptionsClickListener(this, historyViewHolder, clickType));
                historyViewHolder.optionButton.setOnClickListener(new OptionsClickListener(this, historyViewHolder, 1));
                return;
            default:
                SettingsViewHolder settingsViewHolder = (SettingsViewHolder) holder;
                settingsViewHolder.title.setText(((String[]) this.data)[i]);
                String subtitle = ((String[]) this.filtered)[i];
                TextView subtitleView = settingsViewHolder.subtitle;
                // A null subtitle or icon hides its view and a non-null one shows it again,
                // because recycled holders keep their old visibility.
                if (subtitle == null) {
                    subtitleView.setVisibility(View.GONE);
                } else {
                    subtitleView.setText(subtitle);
                    subtitleView.setVisibility(View.VISIBLE);
                }
                Drawable drawable = ((Drawable[]) this.resource)[i];
                ImageView imageView = settingsViewHolder.icon;
                if (drawable == null) {
                    imageView.setVisibility(View.GONE);
                    return;
                } else {
                    imageView.setImageDrawable(drawable);
                    imageView.setVisibility(View.VISIBLE);
                    return;
                }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        switch (this.viewType) {
            case 0:
                return new AudioViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.audio_item, parent, false));
            case 1:
                return new HistoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.history_item, parent, false));
            default:
                VideoView2 videoView2 = (VideoView2) this.owner;
                // Inflates with the player view's context rather than the parent's.
                return new SettingsViewHolder(videoView2, LayoutInflater.from(videoView2.getContext()).inflate(R.layout.exo_styled_settings_list_item, parent, false));
        }
    }
}
