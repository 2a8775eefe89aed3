/*
 * Compares two MediaItem objects for sorting, with sortKey fixed at construction choosing the
 * rule, and returns the result boxed as an Integer. Keys 0, 4 and 6 order names case-sensitively
 * ascending, and keys 1 and 3 ignore case. Keys 2 and 5, and any key above 7 or below 0, swap the
 * arguments for a descending name order, and key 7 orders by size, largest first. Each argument is
 * cast to MediaItem, so any other type throws ClassCastException.
 */
package app.callbacks;

import com.example.mirroring2024.activities.AudiosActivity;
import com.example.mirroring2024.activities.DocumentActivity;
import com.example.mirroring2024.activities.videos.VideosActivity;
import com.example.mirroring2024.models.MediaItem;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class ModelComparator implements Function2<Object, Object, Object> {

    /**
     * Keys 0 to 2 read AudiosActivity, 3 to 5 DocumentActivity and the rest VideosActivity before
     * comparing; the ordering rule depends only on this key.
     */
    public final int sortKey;
    public ModelComparator(int sortKey) {
        this.sortKey = sortKey;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        int id;
        switch (sortKey){
            case 0:
                id = AudiosActivity.initMarker;
                Intrinsics.checkNotNullParameter((MediaItem)p0, "o1");
                Intrinsics.checkNotNullParameter((MediaItem)p1, "o2");
                String name1 = ((MediaItem)p0).name;
                String name2 = ((MediaItem)p1).name;
                Intrinsics.checkNotNullExpressionValue(name2, "getName(...)");
                // Only name2 is null-checked; a null name1 throws NullPointerException at
                // compareTo. Comparison is by UTF-16 code unit, so "Banana" sorts before "apple"
                // because 'B' (66) is below 'a' (97).
                return name1.compareTo(name2);
            case 1:
                id = AudiosActivity.initMarker;
                Intrinsics.checkNotNullParameter((MediaItem)p0, "o1");
                Intrinsics.checkNotNullParameter((MediaItem)p1, "o2");
                 name1 = ((MediaItem)p0).name;
                Intrinsics.checkNotNullExpressionValue(name1, "getName(...)");
                 name2 = ((MediaItem)p1).name;
                Intrinsics.checkNotNullExpressionValue(name2, "getName(...)");
                // Ignoring case, "apple" sorts before "Banana", the reverse of case 0.
                return name1.compareToIgnoreCase(name2);
            case 2:
                id = AudiosActivity.initMarker;
                Intrinsics.checkNotNullParameter((MediaItem)p0, "o1");
                Intrinsics.checkNotNullParameter((MediaItem)p1, "o2");
                 // Arguments swapped: comparing p1's name with p0's negates the order, so "b"
                 // comes before "a".
                 name1 = ((MediaItem)p1).name;
                 name2 = ((MediaItem)p0).name;
                Intrinsics.checkNotNullExpressionValue(name2, "getName(...)");
                return name1.compareTo(name2);
            case 3:
                id = DocumentActivity.initMarker;
                Intrinsics.checkNotNullParameter((MediaItem)p0, "o1");
                Intrinsics.checkNotNullParameter((MediaItem)p1, "o2");
                 name1 = ((MediaItem)p0).name;
                Intrinsics.checkNotNullExpressionValue(name1, "getName(...)");
                 name2 = ((MediaItem)p1).name;
                Intrinsics.checkNotNullExpressionValue(name2, "getName(...)");
                return name1.compareToIgnoreCase(name2);
            case 4:
                id = DocumentActivity.initMarker;
                Intrinsics.checkNotNullParameter((MediaItem)p0, "o1");
                Intrinsics.checkNotNullParameter((MediaItem)p1, "o2");
                 name1 = ((MediaItem)p0).name;
                 name2 = ((MediaItem)p1).name;
                Intrinsics.checkNotNullExpressionValue(name2, "getName(...)");
                return name1.compareTo(name2);
            case 5:
                id = DocumentActivity.initMarker;
                Intrinsics.checkNotNullParameter((MediaItem)p0, "o1");
                Intrinsics.checkNotNullParameter((MediaItem)p1, "o2");
                 name1 = ((MediaItem)p1).name;
                 name2 = ((MediaItem)p0).name;
                Intrinsics.checkNotNullExpressionValue(name2, "getName(...)");
                return name1.compareTo(name2);
            case 6:
                id = VideosActivity.initMarker;
                Intrinsics.checkNotNullParameter((MediaItem)p0, "o1");
                Intrinsics.checkNotNullParameter((MediaItem)p1, "o2");
                 name1 = ((MediaItem)p0).name;
                 name2 = ((MediaItem)p1).name;
                Intrinsics.checkNotNullExpressionValue(name2, "getName(...)");
                return name1.compareTo(name2);
            case 7:
                id = VideosActivity.initMarker;
                // Arguments swapped for largest first: sizes 10 and 20 give Double.compare(20, 10)
                // = 1, so the 20 item sorts ahead. No explicit null check runs here; a null
                // argument fails on the field read.
                return Double.compare(((MediaItem)p1).size, ((MediaItem)p0).size);
            default:
                id = VideosActivity.initMarker;
                Intrinsics.checkNotNullParameter((MediaItem)p0, "o1");
                Intrinsics.checkNotNullParameter((MediaItem)p1, "o2");
                 name1 = ((MediaItem)p1).name;
                 name2 = ((MediaItem)p0).name;
                Intrinsics.checkNotNullExpressionValue(name2, "getName(...)");
                return name1.compareTo(name2);
        }
    }
}
