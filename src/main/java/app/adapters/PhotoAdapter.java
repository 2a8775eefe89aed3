/*
 * Shows a list of MediaItem photos as grid tiles, each loaded by its path with Glide into the
 * holder's ImageView. A tap first fills the application-wide list and the static
 * MainActivity.castPath, and only then starts PhotoPreviewActivity with the index. The preview
 * therefore depends on those shared fields being set before it starts.
 */
package app.adapters;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.mirroring2024.App;
import com.example.mirroring2024.activities.MainActivity;
import com.example.mirroring2024.activities.photos.PhotoActivity;
import com.example.mirroring2024.activities.photos.PhotoPreviewActivity;
import com.example.mirroring2024.models.MediaItem;
import com.screen.mirroring.app.cast.video.screenmirroring.smartcast.R;

import java.util.List;

/**
 * The photo grid. A tap opens PhotoPreviewActivity at that photo: the list goes to App.purchases,
 * where the preview reads it, "position" is the index in it, and the path goes to MainActivity for
 * casting.
 */
public final class PhotoAdapter extends RecyclerView.Adapter<PhotoViewHolder> {
    public final PhotoActivity activity;
    public final List<MediaItem> photos;

    public PhotoAdapter(PhotoActivity activity, List<MediaItem> photos) {
        this.activity = activity;
        this.photos = photos;
    }

    @Override
    public final int getItemCount() {
        return this.photos.size();
    }

    /**
     * Every tile is of type 1, which GridSpanSizeLookup gives one of the three columns.
     */
    @Override
    public final int getItemViewType(int position) {
        return 1;
    }

    @Override
    public final PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.photo_item, parent, false);
        return new PhotoViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(PhotoViewHolder holder, int position) {
        // Glide is bound to the activity, so loads follow its lifecycle. Holders are reused, so
        // each bind replaces whatever image the tile showed for an earlier position.
        Glide.with(this.activity).load(this.photos.get(position).path).into(holder.photo);
        // The lambda keeps the position from this bind. It stays correct only until the list
        // changes and the tile is bound again.
        holder.itemView.setOnClickListener(view -> openPreview(position));
    }

    /**
     * The list and the cast path are stored before startActivity, so they are already in place
     * when the preview is created. The same List object is stored, not a copy.
     */
    public final void openPreview(int position) {
        ((App) this.activity.getApplication()).purchases = this.photos;
        MainActivity.castPath = this.photos.get(position).path;
        Intent intent = new Intent(this.activity, PhotoPreviewActivity.class);
        // This index refers to the list that was just stored in App.purchases, so the index and
        // the list must come from the same photos.
        intent.putExtra("position", position);
        this.activity.startActivity(intent);
    }
}
