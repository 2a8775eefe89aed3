// Hands on to lifecycle's ViewModel, under the short name the ViewModel factory in AppHelper returns.
package androidx.lifecycle;

public abstract class b1_2 extends ViewModel {
}
