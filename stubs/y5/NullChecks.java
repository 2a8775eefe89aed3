// Stand-in for Kotlin's kotlin.jvm.internal.Intrinsics under a second name; each member hands on
// to the real one (checkParameterNotNull = checkNotNullParameter, throwUninitialized =
// throwUninitializedPropertyAccessException, checkValueNotNull = checkNotNullExpressionValue).
package y5;

import kotlin.jvm.internal.Intrinsics;

public final class NullChecks {
    private NullChecks() {
    }

    public static void checkParameterNotNull(Object value, String paramName) {
        Intrinsics.checkNotNullParameter(value, paramName);
    }

    public static void throwUninitialized(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }

    public static void checkValueNotNull(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void checkNotNull(Object value) {
        Intrinsics.checkNotNull(value);
    }
}
