// Hands on to savedstate's SavedStateRegistry.SavedStateProvider, under the name c_2 implements.
package savedstate;

import androidx.savedstate.SavedStateRegistry;

public interface StateProvider extends SavedStateRegistry.SavedStateProvider {
}
