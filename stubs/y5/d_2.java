// Stand-in for Kotlin's kotlin.jvm.internal.Intrinsics under its R8 name; each member hands on to
// the real one: T = throwUninitializedPropertyAccessException, q = checkNotNullParameter,
// o = checkNotNull, p = checkNotNullExpressionValue, d = areEqual.
package y5;

import kotlin.jvm.internal.Intrinsics;

public final class d_2 {
    private d_2() {
    }

    public static void T(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }

    public static void q(Object value, String paramName) {
        Intrinsics.checkNotNullParameter(value, paramName);
    }

    public static void o(Object value) {
        Intrinsics.checkNotNull(value);
    }

    public static void p(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static boolean d(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }
}
