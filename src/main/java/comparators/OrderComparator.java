/*
 * Holds no state but kind, which is fixed at construction; compare reads only the two names.
 */
package comparators;

import com.example.mirroring2024.models.MediaItem;

import java.util.Comparator;

/**
 * Orders media rows by name as the sort dialog's labels say: kind 1 ("descending") from A to Z,
 * 2 ("ascending") from Z to A.
 */
public final class OrderComparator implements Comparator<MediaItem> {
    public final int kind;

    public OrderComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(MediaItem first, MediaItem second) {
        // Any kind other than 1 sorts Z to A. String.compareTo is case-sensitive, so in kind 1
        // "Zoo" comes before "apple". A null name throws NullPointerException.
        return kind == 1 ? first.name.compareTo(second.name) : second.name.compareTo(first.name);
    }
}
