// Stand-in for Glide's StandardGifDecoder under its R8 name (d = the raw GIF data).
package d5;

import java.nio.ByteBuffer;

public class e_2 {
    public ByteBuffer d;
}
