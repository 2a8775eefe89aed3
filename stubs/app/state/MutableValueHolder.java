// Stand-in for MutableLiveData / MutableStateFlow.setValue, as the SavedStateHandle role in
// app.discovery.DiscoveryManager2 (mode 0) and androidx.activity.c_2 call it.
package app.state;

public interface MutableValueHolder extends ValueHolder {
    void setValue(Object value);
}
