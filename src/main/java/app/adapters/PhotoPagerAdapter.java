/*
 * Supplies a ViewPager with one new FIT_CENTER ImageView per photo, loaded with Glide from the
 * photo's path. Each view is added to the container when its page is created and removed when the
 * pager destroys it. The view itself is returned as the page key, which is why isViewFromObject
 * can compare by identity.
 */
package app.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.example.mirroring2024.models.MediaItem;

import java.util.List;

/**
 * The full-screen pages of the photo preview, one photo each.
 */
public final class PhotoPagerAdapter extends PagerAdapter {
    public final Context context;
    public final List<MediaItem> photos;

    public PhotoPagerAdapter(Context context, List<MediaItem> photos) {
        this.context = context;
        this.photos = photos;
    }

    @Override
    public final int getCount() {
        return this.photos.size();
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        // Pages are not recycled: each instantiate builds a fresh view, so only the pages the
        // pager currently keeps hold images.
        ImageView page = new ImageView(this.context);
        page.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Glide.with(this.context).load(this.photos.get(position).path).into(page);
        container.addView(page);
        return page;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object page) {
        container.removeView((View) page);
    }

    @Override
    public final boolean isViewFromObject(View view, Object page) {
        return view == page;
    }
}
