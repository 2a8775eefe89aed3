// Stand-in for lifecycle-viewmodel-savedstate's SavedStateHandle under the short name the code calls
// it by: a state map.
package androidx.lifecycle;

import java.util.HashMap;
import java.util.Map;

public class s0_2 {
    public final Map<String, Object> values;

    public s0_2() {
        this.values = new HashMap<>();
    }

    public s0_2(Map<String, Object> initialState) {
        this.values = new HashMap<>(initialState);
    }
}
