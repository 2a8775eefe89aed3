/*
 * Orders two objects by kind: kind 5 compares service descriptions by the text of their names, and
 * any other kind compares media items by size; compare reads only kind.
 */
package sorting;

import android.content.Context;

import app.devicedb.ServiceDescription;
import com.example.mirroring2024.models.MediaItem;

import java.util.Comparator;

/**
 * Orders media rows by file size, largest first. kind tells the screen it sorts for: 6 audios,
 * 7 documents, 2 photos (built with the photo screen). Kind 5 orders service descriptions by
 * service id instead (the registrar sorts the services it hashes this way).
 */
public final class SizeComparator implements Comparator<Object> {
    public final int kind;

    public SizeComparator(int kind) {
        this.kind = kind;
    }

    public SizeComparator(Context screen, int kind) {
        this(kind);
    }

    @Override
    public final int compare(Object first, Object second) {
        if (this.kind == 5) {
            return String.valueOf(((ServiceDescription) first).name).compareTo(String.valueOf(((ServiceDescription) second).name));
        }
        // The arguments are swapped to sort in descending order: sizes 10 and 20 give
        // Double.compare(20, 10) = 1, so the 10 row goes after the 20 row.
        return Double.compare(((MediaItem) second).size, ((MediaItem) first).size);
    }
}
