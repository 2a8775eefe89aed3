/*
 * Helpers shared by Robolectric tests of media screens. register is called first, from the test or
 * @Before, to install MediaStoreProvider under the authority the resolver looks up. put places
 * real files under Environment's external storage directory for the provider to find. names turns
 * a screen's item list into names the test can compare.
 */
package mediastore;

import android.os.Environment;

import com.example.mirroring2024.models.MediaItem;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Test support for the MediaStore stand-in: registers it under the authority "media", puts
 * files on external storage for it to find, and names the media items a screen lists.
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
        // mkdirs also returns false when the folders already exist, so its result tells nothing
        // here; a folder that truly could not be made shows up as FileNotFoundException from the
        // stream below.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
        return file;
    }

    /** The names of the media items in a screen's list. */
    public static List<String> names(List<?> items) {
        List<String> names = new ArrayList<>();
        for (Object item : items) {
            // Every element must be a MediaItem or this throws ClassCastException; the names keep
            // the list's order, so a test can compare them with an ordered list.
            names.add(((MediaItem) item).name);
        }
        return names;
    }
}
