// Stand-in for Glide's StandardGifDecoder under the short name the code calls it by (d = the raw
// GIF data).
package d5;

import java.nio.ByteBuffer;

public class e_2 {
    public ByteBuffer d;
}
