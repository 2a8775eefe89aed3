/*
 * Looks up the tile's two views once, when the tile is built, so VideoAdapter's binding only sets
 * text and loads an image into them; findViewById returns null for an id that video_item lacks.
 */
package adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.screen.mirroring.app.cast.video.screenmirroring.smartcast.R;

/**
 * Holds one tile of the videos grid: the thumbnail and the file name.
 */
public final class VideoViewHolder extends RecyclerView.ViewHolder {
    public final ImageView thumbnail;
    public final TextView videoName;

    public VideoViewHolder(View itemView) {
        super(itemView);
        this.thumbnail = (ImageView) itemView.findViewById(R.id.videoThumbnail);
        this.videoName = (TextView) itemView.findViewById(R.id.videoName);
    }
}
