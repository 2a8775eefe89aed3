/*
 * Adapts a two-argument Kotlin function into a java.util.Comparator, so a function such as
 * ModelComparator can be passed to Java sorting calls. compare forwards both objects unchanged and
 * unboxes the returned Number with intValue.
 */
package app.callbacks;

import com.example.mirroring2024.activities.AudiosActivity;
import com.example.mirroring2024.activities.DocumentActivity;
import com.example.mirroring2024.activities.videos.VideosActivity;

import java.util.Comparator;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class SortComparator implements Comparator<Object>{
    /**
     * Only chooses which activity's static field is read; the value compare returns does not
     * depend on it.
     */
    public final int sortVariant;
    /**
     * Must return a Number; any other result type throws ClassCastException in compare, and a null
     * result throws NullPointerException.
     */
    public final Function2<Object, Object, Object> comparator;

    /**
     * Arguments come as function then variant, the reverse of the field order; nothing is checked
     * here, so a null function is accepted.
     */
    public SortComparator(Function2<Object, Object, Object> valueComparator,int sortVariant) {
        this.sortVariant = sortVariant;
        this.comparator = valueComparator;
    }

    // Delegates to the wrapped two-argument function; reading the activity's static field forces its class initialization.
    @Override
    public final int compare(Object p0, Object p1) {
        int id;
        // Variants 0–3 read AudiosActivity, and 4–7 read DocumentActivity. Variants 8–10, any
        // higher value and any negative value read VideosActivity. Every branch then calls
        // comparator.invoke(p0, p1) the same way.
        switch (sortVariant){
            case 0:
                id = AudiosActivity.initMarker;
                // A null function is first reported here, on the first compare, not at
                // construction.
                Intrinsics.checkNotNullParameter(comparator, "$tmp0");
                // intValue truncates a non-integer Number toward zero, so 1.7 becomes 1 and -0.5
                // becomes 0; an Integer such as ModelComparator returns passes through unchanged.
                return ((Number) comparator.invoke(p0, p1)).intValue();
            case 1:
                id = AudiosActivity.initMarker;
                Intrinsics.checkNotNullParameter(comparator, "$tmp0");
                return ((Number) comparator.invoke(p0, p1)).intValue();
            case 2:
                id = AudiosActivity.initMarker;
                Intrinsics.checkNotNullParameter(comparator, "$tmp0");
                return ((Number) comparator.invoke(p0, p1)).intValue();
            case 3:
                id = AudiosActivity.initMarker;
                Intrinsics.checkNotNullParameter(comparator, "$tmp0");
                return ((Number) comparator.invoke(p0, p1)).intValue();
            case 4:
                id = DocumentActivity.initMarker;
                Intrinsics.checkNotNullParameter(comparator, "$tmp0");
                return ((Number) comparator.invoke(p0, p1)).intValue();
            case 5:
                id = DocumentActivity.initMarker;
                Intrinsics.checkNotNullParameter(comparator, "$tmp0");
                return ((Number) comparator.invoke(p0, p1)).intValue();
            case 6:
                id = DocumentActivity.initMarker;
                Intrinsics.checkNotNullParameter(comparator, "$tmp0");
                return ((Number) comparator.invoke(p0, p1)).intValue();
            case 7:
                id = DocumentActivity.initMarker;
                Intrinsics.checkNotNullParameter(comparator, "$tmp0");
                return ((Number) comparator.invoke(p0, p1)).intValue();
            case 8:
                id = VideosActivity.initMarker;
                Intrinsics.checkNotNullParameter(comparator, "$tmp0");
                return ((Number) comparator.invoke(p0, p1)).intValue();
            case 9:
                id = VideosActivity.initMarker;
                Intrinsics.checkNotNullParameter(comparator, "$tmp0");
                return ((Number) comparator.invoke(p0, p1)).intValue();
            case 10:
                id = VideosActivity.initMarker;
                Intrinsics.checkNotNullParameter(comparator, "$tmp0");
                return ((Number) comparator.invoke(p0, p1)).intValue();
            default:
                id = VideosActivity.initMarker;
                Intrinsics.checkNotNullParameter(comparator, "$tmp0");
                return ((Number) comparator.invoke(p0, p1)).intValue();
        }
    }
}
