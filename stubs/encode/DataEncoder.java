// Stand-in for Glide's Encoder (StreamEncoder's interface) as R8 renamed it.
package encode;

import java.io.File;

public interface DataEncoder {
    boolean encode(Object data, File file, EncodeOptions options);
}
