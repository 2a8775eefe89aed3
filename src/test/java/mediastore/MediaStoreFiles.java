package mediastore;

import android.os.Environment;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Test support for the MediaStore stand-in: registers it under the authority "media" and puts
 * files on external storage for it to find.
 */
public final class MediaStoreFiles {
    private MediaStoreFiles() {
    }

    /** Registers the stand-in with the ContentResolver; call it in the test (or @Before). */
    public static MediaStoreProvider register() {
        return Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    /** Writes a file at the given path under external storage, e.g. "DCIM/Camera/a.jpg". */
    public static File put(String relativePath, byte[] content) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), relativePath);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
        return file;
    }
}
