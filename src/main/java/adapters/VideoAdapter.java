/*
 * Binds a list of MediaItem videos to a grid that has a single view type. onCreateViewHolder
 * inflates video_item, and onBindViewHolder fills in the name, loads the thumbnail through Glide
 * and sets a click that calls openPlayer. openPlayer writes the path and name into MainActivity's
 * static castPath and castName before it starts the player, so anything that reads those statics
 * sees the video tapped last.
 */
package adapters;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.mirroring2024.activities.MainActivity;
import com.example.mirroring2024.activities.videos.VideoPlayerActivity;
import com.example.mirroring2024.activities.videos.VideosActivity;
import com.example.mirroring2024.models.MediaItem;
import com.screen.mirroring.app.cast.video.screenmirroring.smartcast.R;

import java.util.List;

/**
 * The videos grid. A tap opens VideoPlayerActivity on that video: "position" is its index in the
 * list, which is also the play queue the screen saved, and the path and title go to MainActivity
 * for casting.
 */
public final class VideoAdapter extends RecyclerView.Adapter<VideoViewHolder> {
    public final VideosActivity activity;
    /**
     * Read by index on every bind and every click. The adapter keeps the list it was given, not a
     * copy, so a caller that changes the list must tell the RecyclerView through its notify
     * methods.
     */
    public final List<MediaItem> videos;

    public VideoAdapter(VideosActivity activity, List<MediaItem> videos) {
        this.activity = activity;
        this.videos = videos;
    }

    @Override
    public final int getItemCount() {
        return this.videos.size();
    }

    /**
     * Every tile is of type 1, which GridSpanSizeLookup gives one of the three columns.
     */
    @Override
    public final int getItemViewType(int position) {
        return 1;
    }

    @Override
    public final VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_item, parent, false);
        return new VideoViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(VideoViewHolder holder, int position) {
        MediaItem video = this.videos.get(position);
        holder.videoName.setText(video.name);
        Glide.with(this.activity).load(video.path).into(holder.thumbnail);
        // The listener captures the position at bind time, so it points at the right video only
        // while the list is not reordered without a rebind.
        holder.itemView.setOnClickListener(view -> openPlayer(position));
    }

    public final void openPlayer(int position) {
        MediaItem video = this.videos.get(position);
        // The statics are set before startActivity, so they are already in place when the player
        // starts.
        MainActivity.castPath = video.path;
        MainActivity.castName = video.name;
        Intent intent = new Intent(this.activity, VideoPlayerActivity.class);
        intent.putExtra("path", video.path);
        intent.putExtra("position", position);
        intent.putExtra("direction", true);
        this.activity.startActivity(intent);
    }
}
