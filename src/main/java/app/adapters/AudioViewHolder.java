/*
 * Finds the divider, title and duration views once, when a row is inflated, so binding code only
 * sets values on them; a field is null if the layout lacks its id.
 */
package app.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.screen.mirroring.app.cast.video.screenmirroring.smartcast.R;

/**
 * Audio row holder: the divider line, the title and the duration.
 */
public final class AudioViewHolder extends RecyclerView.ViewHolder {
    public final View lineView;
    public final TextView titleText;
    public final TextView durationText;

    public AudioViewHolder(View itemView) {
        super(itemView);
        this.lineView = itemView.findViewById(R.id.line_view);
        this.titleText = (TextView) itemView.findViewById(R.id.audioTitle);
        this.durationText = (TextView) itemView.findViewById(R.id.audioDuration);
    }
}
