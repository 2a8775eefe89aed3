// Stand-in for Glide's DefaultImageHeaderParser.Reader, under the names the code calls it by.
package imageheader;

import java.io.IOException;

public interface ByteReader {
    short getUInt8() throws IOException;

    int getUInt16() throws IOException;

    int read(int count, byte[] buffer) throws IOException;

    long skip(long count) throws IOException;
}
