// Stand-in for androidx.datastore's MutablePreferences: a key/value map and the frozen flag the
// datastore lambdas set.
package app.datastore;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public final class MutablePreferencesState extends PreferencesState {
    public final Map<Object, Object> preferencesMap;
    public final AtomicBoolean ready;

    public MutablePreferencesState(Map<Object, Object> preferencesMap, boolean ready) {
        this.preferencesMap = preferencesMap;
        this.ready = new AtomicBoolean(ready);
    }
}
