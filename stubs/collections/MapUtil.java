// Hands on to Kotlin's MapsKt.toMap (a read-only copy of the map).
package collections;

import java.util.Map;

import kotlin.collections.MapsKt;

public final class MapUtil {
    private MapUtil() {
    }

    public static Map toMap(Map map) {
        return MapsKt.toMap(map);
    }
}
