package app.datastore

import java.util.Collections

class PreferencesCopier(
    private val block: suspend MutablePreferencesState.() -> Unit,
) {
    suspend operator fun invoke(state: PreferencesState): PreferencesState {
        // Work on a mutable copy so the given preferences stay untouched
        val map = Collections.unmodifiableMap((state as MutablePreferencesState).preferencesMap)
        // toMutableMap copies the entries, so edits made by the block never reach the input.
        return MutablePreferencesState(map.toMutableMap(), false).apply { block() }
    }
}
