// Stand-in for the live values an AndroidX SavedStateHandle keeps (MutableLiveData and
// MutableStateFlow), the role that lives in app.discovery.DiscoveryManager2 (mode 0).
package app.state;

public interface ValueHolder {
    Object getValue();
}
