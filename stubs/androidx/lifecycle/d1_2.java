// Stand-in for lifecycle's ViewModelProvider.Factory under the short name the code calls it by
// (a = create).
package androidx.lifecycle;

public interface d1_2 {
    b1_2 a(Class modelClass);
}
