/*
 * Shows folder MediaItems as outlined titles, with one row highlighted. selectedPosition starts at
 * 0, so the first folder is highlighted. Each bind compares its position with selectedPosition and
 * picks either white text on a blue outline or black text on a grey outline. Each tap hands its
 * position to PositionClickListener with type 2.
 */
package app.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.example.mirroring2024.models.MediaItem;
import com.screen.mirroring.app.cast.video.screenmirroring.smartcast.R;

import java.util.List;

public final class FolderAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final List folders;
    /**
     * Position of the highlighted folder; a change only shows once the affected rows are bound
     * again.
     */
    public int selectedPosition;

    public FolderAdapter(Context context, List folders) {
        this.selectedPosition = -1;
        this.context = context;
        this.folders = folders;
        int colorSelected = context.getResources().getColor(R.color.strokeColor);
        int colorUnselected = context.getResources().getColor(R.color.unselected_card_color);
        this.selectedPosition = 0;
    }

    @Override
    public final int getItemCount() {
        return this.folders.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        int backgroundRes;
        FolderViewHolder folderHolder = (FolderViewHolder) holder;
        com.bumptech.glide.RequestManager requestManager = com.bumptech.glide.Glide.with(this.context);
        String path = ((MediaItem) this.folders.get(i)).path;
        // The request is built for the folder path but not attached to any view
        requestManager.asDrawable().load(path);
        folderHolder.titleText.setText(((MediaItem) this.folders.get(i)).name);
        boolean isSelected = i == this.selectedPosition;
        Resources resources = this.context.getResources();
        // Both branches set the text color and outline because recycled holders may carry the
        // other state.
        if (isSelected) {
            folderHolder.titleText.setTextColor(resources.getColor(R.color.white));
            backgroundRes = R.drawable.blue_outline;
        } else {
            folderHolder.titleText.setTextColor(resources.getColor(R.color.black));
            backgroundRes = R.drawable.grey_outline;
        }
        folderHolder.titleText.setBackgroundResource(backgroundRes);
        // Type 2 marks the tap as coming from the folder list, with bind position i captured.
        folderHolder.itemView.setOnClickListener(new PositionClickListener(this, i, 2));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.folder_item_new, parent, false);
        return new FolderViewHolder(view);
    }
}
