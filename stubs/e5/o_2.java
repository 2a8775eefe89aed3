// Stand-in for Glide's ResourceEncoder under its R8 name (u = encode, y = getEncodeStrategy).
package e5;

import java.io.File;

public interface o_2 {
    boolean u(Object data, File file, l_2 options);

    int y(l_2 options);
}
