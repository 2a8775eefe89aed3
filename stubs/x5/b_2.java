// Hands on to Glide's ByteBufferUtil.toFile, under the short name the code calls it by.
package x5;

import com.bumptech.glide.util.ByteBufferUtil;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

public final class b_2 {
    private b_2() {
    }

    public static void c(ByteBuffer buffer, File file) throws IOException {
        ByteBufferUtil.toFile(buffer, file);
    }
}
