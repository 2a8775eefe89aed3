// Stand-in for Kotlin's kotlin.jvm.functions.Function2 under its R8 name (g = invoke): the
// two-argument functions that the sort comparators wrap.
package ic;

public interface p_2 {
    Object g(Object first, Object second);
}
