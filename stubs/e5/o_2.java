// Stand-in for Glide's ResourceEncoder under the short name the code calls it by (u = encode,
// y = getEncodeStrategy).
package e5;

import com.bumptech.glide.load.Options;

import java.io.File;

public interface o_2 {
    boolean u(Object data, File file, Options options);

    int y(Options options);
}
