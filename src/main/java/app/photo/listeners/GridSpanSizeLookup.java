/*
 * Sets how many grid spans each item takes, based on the adapter's view type at that position. The
 * variant picks the screen: 0 and 1 read the photo activity's adapter, and any other value reads
 * the video activity's adapter. In every branch, view type 0 gets three spans, type 1 gets one,
 * and any other type gets -1.
 */
package app.photo.listeners;

import androidx.recyclerview.widget.GridLayoutManager;

import com.example.mirroring2024.activities.BaseActivity;
import com.example.mirroring2024.activities.photos.PhotoActivity;
import com.example.mirroring2024.activities.videos.VideosActivity;

public final class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    /**
     * Must match the activity's real class: 0 and 1 need a PhotoActivity, other values a
     * VideosActivity, or the cast throws ClassCastException.
     */
    public final int variant;
    public final BaseActivity activity;

    public GridSpanSizeLookup(BaseActivity baseActivity, int variant) {
        this.variant = variant;
        this.activity = baseActivity;
    }

    @Override
    public final int getSpanSize(int position) {
        int variant = this.variant;
        // Stays -1 when the view type is neither 0 nor 1.
        int spanSize = -1;
        BaseActivity baseActivity = this.activity;
        switch (variant) {
            case 0:
                int itemViewType = ((PhotoActivity) baseActivity).photoAdapter.getItemViewType(position);
                if (itemViewType != 0) {
                    if (itemViewType == 1) {
                        spanSize = 1;
                    }
                } else {
                    spanSize = 3;
                }
                return spanSize;
            case 1:
                int itemViewType2 = ((PhotoActivity) baseActivity).photoAdapter.getItemViewType(position);
                if (itemViewType2 != 0) {
                    if (itemViewType2 == 1) {
                        spanSize = 1;
                    }
                } else {
                    spanSize = 3;
                }
                return spanSize;
            default:
                // For example, variant 2 with view type 1 returns 1.
                int itemViewType3 = ((VideosActivity) baseActivity).getAdapter().getItemViewType(position);
                if (itemViewType3 != 0) {
                    if (itemViewType3 == 1) {
                        spanSize = 1;
                    }
                } else {
                    spanSize = 3;
                }
                return spanSize;
        }
    }
}
