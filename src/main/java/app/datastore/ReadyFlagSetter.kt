package app.datastore

class ReadyFlagSetter(private val block: suspend PreferencesState.() -> PreferencesState) {
    /**
     * Throws ClassCastException if the block returns anything but a MutablePreferencesState.
     */
    suspend operator fun invoke(state: PreferencesState): PreferencesState {
        // The block hands back mutable preferences; flag those, not the input, before returning them
        val result = state.block()
        (result as MutablePreferencesState).ready.set(true)
        return result
    }
}
