// Stand-in for lifecycle's ViewModelProvider.Factory under its R8 name (a = create).
package androidx.lifecycle;

public interface d1_2 {
    b1_2 a(Class modelClass);
}
