/*
 * Looks up a folder row's title view in folder_item_new once, when the holder is created;
 * FolderAdapter binds only this view, setting its text, color and outline.
 */
package app.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.screen.mirroring.app.cast.video.screenmirroring.smartcast.R;

public final class FolderViewHolder extends RecyclerView.ViewHolder {
    public final TextView titleText;

    public FolderViewHolder(View itemView) {
        super(itemView);
        this.titleText = (TextView) itemView.findViewById(R.id.custom_text);
        CardView cardView = (CardView) itemView.findViewById(R.id.folder_cardview);
    }
}
