// Stand-in for Glide's Downsampler.DecodeCallbacks under its R8 name (s onObtainBounds,
// r onDecodeComplete).
package w4;

import android.graphics.Bitmap;

public interface g_2 {
    void s();

    void r(Bitmap bitmap, h5.d_2 pool);
}
