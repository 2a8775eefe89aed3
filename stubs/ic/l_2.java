// Stand-in for Kotlin's kotlin.jvm.functions.Function1 under its R8 name (e = invoke).
package ic;

public interface l_2 {
    Object e(Object value);
}
