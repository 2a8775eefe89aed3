package sorting;

import com.example.mirroring2024.models.MediaItem;

import java.util.Comparator;

/**
 * Orders media rows by file size, largest first. kind tells the screen it sorts for: 6 audios,
 * 7 documents.
 */
public final class SizeComparator implements Comparator<Object> {
    public final int kind;

    public SizeComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object first, Object second) {
        return Double.compare(((MediaItem) second).size, ((MediaItem) first).size);
    }
}
