/*
 * Caches the views of one browser history row, found once by ID when the holder is created.
 * MultiTypeAdapter fills in the time, URL and date, toggles the divider, and attaches an options
 * listener to both the row and optionButton.
 */
package app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.screen.mirroring.app.cast.video.screenmirroring.smartcast.R;

public final class HistoryViewHolder extends RecyclerView.ViewHolder {
    public final View lineView;
    public final ImageView optionButton;
    public final TextView searchDate;
    public final TextView searchTime;
    public final TextView searchUrl;

    public HistoryViewHolder(View view) {
        super(view);
        this.lineView = view.findViewById(R.id.line_view);
        this.searchTime = (TextView) view.findViewById(R.id.searchTime);
        this.searchUrl = (TextView) view.findViewById(R.id.searchUrl);
        this.searchDate = (TextView) view.findViewById(R.id.searchDate);
        this.optionButton = (ImageView) view.findViewById(R.id.optionBtn);
    }
}
