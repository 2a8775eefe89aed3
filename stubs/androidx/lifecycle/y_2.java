// Stand-in for lifecycle's LifecycleOwner under its R8 name, as the observer copies take it.
package androidx.lifecycle;

public interface y_2 {
}
