// Stand-in for Kotlin's kotlin.jvm.functions.Function0 under its R8 name (j = invoke).
package ic;

public interface a_2 {
    Object j();
}
