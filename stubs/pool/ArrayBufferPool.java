// Hands on to Glide's ArrayPool, under the name StreamEncoder's copy in MultiDelegate casts to.
package pool;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

public interface ArrayBufferPool extends ArrayPool {
}
