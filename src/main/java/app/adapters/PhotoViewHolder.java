/*
 * Holds the tile's ImageView, looked up once by R.id.photoImage when the holder is created so that
 * binding does not search the view tree again.
 */
package app.adapters;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.screen.mirroring.app.cast.video.screenmirroring.smartcast.R;

/**
 * One tile of the photo grid.
 */
public final class PhotoViewHolder extends RecyclerView.ViewHolder {
    public final ImageView photo;

    public PhotoViewHolder(View itemView) {
        super(itemView);
        this.photo = itemView.findViewById(R.id.photoImage);
    }
}
