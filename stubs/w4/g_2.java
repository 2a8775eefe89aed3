// Stand-in for Glide's Downsampler.DecodeCallbacks under the short name the code calls it by
// (s onObtainBounds, r onDecodeComplete).
package w4;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public interface g_2 {
    void s();

    /**
     * Takes the bitmap first and throws no checked exception, while Glide's onDecodeComplete takes
     * the pool first and may throw IOException.
     */
    void r(Bitmap bitmap, BitmapPool pool);
}
